/*
 * Feeds a grid with one product cell per entry of the grid's products list. getView reuses or
 * inflates a cell, keeping a ProductViewHolder on it under the R.id.framLayout_product_detail tag
 * key, then bindProduct fills that holder for the position: a margin set by column, a square image
 * sized from the screen width, prices and messages, and a click action that depends on
 * availability.
 */
package com.cytetor.brandgrouplist;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.http.SingleProduct;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;

/**
 * 品牌团产品网格布局适配器
 */
class BrandGroupGridAdapter extends BaseAdapter {

	final BrandGroupGridView gridView;

	BrandGroupGridAdapter(BrandGroupGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// A null products list counts as an empty grid rather than failing.
		return gridView.products == null ? 0 : gridView.products.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		convertView = obtainItemView(convertView);
		// The tag id passed here must be the same key obtainItemView used in setTag, or
		// bindProduct reads back a null holder.
		bindProduct(convertView, position, R.id.framLayout_product_detail);
		return convertView;
	}

	@SuppressLint("ViewTag")
	private View obtainItemView(View convertView) {
		// Only a fresh inflation looks up child views; a recycled cell already carries its holder,
		// so the findViewById calls run once per cell view.
		if (convertView == null) {
			convertView = View.inflate(gridView.getContext(), R.layout.product_detail_layout, null);
			ProductViewHolder viewHolder = new ProductViewHolder(gridView);
			viewHolder.itemView = convertView;
			viewHolder.productImage = (MyImageView) viewHolder.itemView.findViewById(R.id.imageView_productPic);
			viewHolder.availableView = (TextView) viewHolder.itemView.findViewById(R.id.textView_available);
			viewHolder.discountView = (TextView) viewHolder.itemView.findViewById(R.id.textView_discount);
			viewHolder.discountPriceView = (TextView) viewHolder.itemView.findViewById(R.id.textView_discountPrice);
			viewHolder.oldPriceView = (TextView) viewHolder.itemView.findViewById(R.id.textView_oldPrice);
			viewHolder.promotionView = (TextView) viewHolder.itemView.findViewById(R.id.textView_promotionMsg);
			viewHolder.productNameView = (TextView) viewHolder.itemView.findViewById(R.id.textView_product_name);
			viewHolder.shadowBox = viewHolder.itemView.findViewById(R.id.linearLayout_shadowbox);
			convertView.setTag(R.id.framLayout_product_detail, viewHolder);
		}
		return convertView;
	}

	private void bindProduct(final View itemView, int position, int id) {
		ProductViewHolder viewHolder = (ProductViewHolder) itemView.getTag(id);

		// With the image width below split into two columns, odd positions get a right margin and
		// even ones none, e.g. position 3 gets the margin and position 4 gets 0.
		if (position % 2 == 1) {

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.shadowBox
					.getLayoutParams();
			if (params == null) {
				params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			int margin = (int) gridView.getResources().getDimension(
					R.dimen.common_marging);
			params.rightMargin = margin;
			viewHolder.shadowBox.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.shadowBox
					.getLayoutParams();
			if (params == null) {
				params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Reset explicitly because a recycled cell may come from an odd position that still
			// has the margin set.
			params.rightMargin = 0;
			viewHolder.shadowBox.setLayoutParams(params);
		}
		viewHolder.productImage.setImageURI(((SingleProduct) gridView.products.get(position)).picUrl);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.productImage
				.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Takes three margins off the screen width, halves the rest and rounds to nearest by
		// adding 0.5 before truncating: a 1080-pixel screen with a 20-pixel margin gives (1080 -
		// 60) / 2 = 510.
		int w = (int) ((CommonUtils.getScreenWidth(gridView.getContext())
				- 3 * gridView.getResources().getDimension(R.dimen.common_marging)) / 2 + 0.5f);
		// Height equals width, so the product image is always square.
		int h = (int) (w / 1.0f);
		params.height = h;
		viewHolder.productImage.setLayoutParams(params);
		if (((SingleProduct) gridView.products.get(position)).available) {
			viewHolder.availableView.setVisibility(View.GONE);
			MyImageView imgview = viewHolder.productImage;
			viewHolder.itemView.setOnClickListener(new GridProductClickListener(this, position));
		} else {
			viewHolder.availableView.setVisibility(View.VISIBLE);
			viewHolder.availableView.setText(((SingleProduct) gridView.products.get(position)).availableMsg);
			// Clearing the listener stops a recycled cell from opening the product it showed
			// before; setClickable(false) comes after it because Android's setOnClickListener
			// makes the view clickable.
			viewHolder.itemView.setOnClickListener(null);
			viewHolder.itemView.setFocusable(false);
			viewHolder.itemView.setClickable(false);
		}
		if (!CommonUtils.isEmpty(((SingleProduct) gridView.products.get(position)).promotionMsg)) {
			viewHolder.promotionView.setText(((SingleProduct) gridView.products.get(position)).promotionMsg);
			viewHolder.promotionView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the promotion line's space, so cells with and
			// without a message keep the same layout.
			viewHolder.promotionView.setVisibility(View.INVISIBLE);
		}
		viewHolder.productNameView.setText(((SingleProduct) gridView.products.get(position)).productName);
		viewHolder.oldPriceView.getPaint().setFlags(viewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Each price is the currency string followed by the value with exactly two decimals, e.g.
		// 12.5 shows as 12.50.
		viewHolder.oldPriceView
				.setText(gridView.getResources().getString(R.string.rmb)
						+ String.format("%1$.2f",
								((SingleProduct) gridView.products.get(position)).oldPrice));
		viewHolder.discountPriceView
				.setText(gridView.getResources().getString(R.string.rmb)
						+ String.format("%1$.2f",
								((SingleProduct) gridView.products.get(position)).discountPrice));
		viewHolder.discountView.setText(((SingleProduct) gridView.products.get(position)).disCount);
	}
}
