/*
 * Lists brand-group products two per row, or through ProductAdapter when the data asks for big
 * pictures. setData chooses and creates the adapter once, then only notifies it. getRowView builds
 * a two-cell row and bindRow fills it from data.productList for a row index. Each cell gets a
 * square image sized from the screen width, a sold-out overlay, prices, and a discount label whose
 * style follows the static over flag.
 */
package com.cytetor.brandgrouplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.adapter.ProductAdapter;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;

public class BrandGroupListView extends PullableListView implements
		ShowHideCallback<ProductList> {
	protected boolean hasMore;

	/**
	 * Static, so it affects every instance. setHasOver changes it and redraws only this view's
	 * adapter.
	 */
	public static boolean over = false;

	ProductList data;

	private BaseAdapter adapter;

	private ProductAdapter bigPicAdapter;

	public BrandGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}

	public BrandGroupListView(Context context) {
		super(context);
		initListView();
	}

	@Override
	public void onShow() {

	}

	/**
	 * Row n shows products 2n and 2n+1. Row 3 shows items 6 and 7. With 7 products the right cell
	 * is INVISIBLE, which keeps its space, so the left cell stays half width. rowView must carry
	 * the holder set by getRowView.
	 */
	protected void bindRow(View rowView, int position1) {

		int position = position1 * 2;

		ProductRowHolder holder = (ProductRowHolder) rowView
				.getTag(R.id.framLayout_product_detail);

		bindProductItem(holder.holders[0], position);

		if (data.productList.size() > position + 1) {
			holder.holders[1].itemView.setVisibility(View.VISIBLE);
			bindProductItem(holder.holders[1], position + 1);
		} else {
			holder.holders[1].itemView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Only notifies the two-column adapter, which reads the list addData already appended into.
	 */
	public void notifyDataChanged(ProductList data) {
		if (data != null && data.productList != null) {
			// 刷新数据
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Recycled rows already carry their holder under the framLayout_product_detail tag key, which
	 * bindRow reads back. New rows get a fresh two-cell holder.
	 */
	protected View getRowView(View convertView, int position) {
		if (convertView == null) {
			ProductRowHolder holder = getViewHolderItem();
			View rowLayout = holder.rowLayout;

			rowLayout.setTag(R.id.framLayout_product_detail, holder);
			return rowLayout;
		} else {
			return convertView;
		}
	}

	private void bindProductItem(final ProductViewHolder holder,
			final int position) {

		holder.productImage.setImageURI(data.productList.get(position).picUrl);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.productImage.getLayoutParams();
		int height = 0;
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// Half of the screen width less three margins. Example: a 1080 px screen with a 20 px
		// margin gives (1080 - 60) / 2 = 510, so the image is 510 px high and square.
		float width = (CommonUtils.getScreenWidth(getContext()) - 3 * getResources()
				.getDimension(R.dimen.common_marging)) / 2;

		height = (int) (width / 1.0f + 0.5f);

		lp.height = height;
		holder.productImage.setLayoutParams(lp);
		// Unavailable products show the overlay with their availableMsg on a sold-out background.
		if (data.productList.get(position).available) {
			holder.availableView.setVisibility(View.GONE);
			holder.promotionView.setVisibility(View.GONE);
		} else {
			holder.availableView.setVisibility(View.VISIBLE);
			holder.promotionView.setVisibility(View.VISIBLE);
			holder.promotionView
					.setBackgroundResource(R.drawable.ic_sold_out_small);
			holder.promotionView
					.setText(data.productList.get(position).availableMsg);

		}
		// The listener captures the product index, not the row index.
		holder.itemView.setOnClickListener(new BrandGroupListClickListener(
				this, position));

		holder.oldPriceView.setVisibility(View.INVISIBLE);
		holder.shadowBox.setText(CommonUtils.stripHtml(data.productList.get(
				position).productName));

		holder.discountView.setText(getResources()
				.getString(R.string.rmb)
				+ String.format("%1$.2f",
						data.productList.get(position).discountPrice));
		// disCount is parsed as a double. A value of 0 hides the label and keeps the struck price.
		// A value of 10 or more hides both. Anything in between shows both. A value that is not a
		// number makes parseDouble throw.
		if (!CommonUtils.isEmpty(data.productList.get(position).disCount)) {

			String discount = data.productList.get(position).disCount;
			holder.productNameView.setText(discount
					+ getResources().getString(R.string.discount));
			holder.discountPriceView.setVisibility(View.VISIBLE);
			// The strike flag is ORed in so the paint's other flags survive.
			holder.discountPriceView.getPaint().setFlags(
					holder.discountPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountPriceView.setText(getResources()
					.getString(R.string.rmb)
					+ String.format("%1$.2f",
							data.productList.get(position).oldPrice));

			if (Double.parseDouble(discount) == 0.0) {
				holder.productNameView.setVisibility(View.INVISIBLE);
				holder.discountPriceView.setVisibility(View.VISIBLE);
			} else if (Double.parseDouble(discount) >= 10) {
				holder.productNameView.setVisibility(View.INVISIBLE);
				holder.discountPriceView.setVisibility(View.INVISIBLE);
			} else {
				holder.productNameView.setVisibility(View.VISIBLE);
				holder.discountPriceView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.productNameView.setVisibility(View.INVISIBLE);
			holder.discountPriceView.setVisibility(View.VISIBLE);
		}

		// The label style follows the static over flag, which setHasOver changes.
		if (over) {
			holder.productNameView
					.setBackgroundResource(R.drawable.bg_border_f3_fill);
			holder.productNameView.setTextColor(getResources().getColor(
					R.color.color_707070));
		} else {
			holder.productNameView
					.setBackgroundResource(R.drawable.bg_discount_red);
			holder.productNameView.setTextColor(getResources().getColor(
					R.color.white));
		}

	}

	private void initListView() {
		setBackgroundColor(Color.TRANSPARENT);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setCacheColorHint(Color.TRANSPARENT);
		setDivider(null);
	}

	private ProductViewHolder getViewHolder() {
		ProductViewHolder holder = new ProductViewHolder(this);
		holder.itemView = View.inflate(getContext(),
				R.layout.product_detail_layout, null);
		holder.productImage = (MyImageView) holder.itemView
				.findViewById(R.id.imageView_productPic);
		holder.availableView = holder.itemView
				.findViewById(R.id.sold_out_layout);
		holder.promotionView = (TextView) holder.itemView
				.findViewById(R.id.textView_available);
		holder.productNameView = (TextView) holder.itemView
				.findViewById(R.id.textView_discount);
		holder.discountView = (TextView) holder.itemView
				.findViewById(R.id.textView_discountPrice);
		holder.discountPriceView = (TextView) holder.itemView
				.findViewById(R.id.textView_oldPrice);
		holder.oldPriceView = (TextView) holder.itemView
				.findViewById(R.id.textView_promotionMsg);
		holder.shadowBox = (TextView) holder.itemView
				.findViewById(R.id.textView_product_name);

		return holder;
	}

	/**
	 * Both cells get width 0 and weight 1, so they split the row evenly.
	 */
	private ProductRowHolder getViewHolderItem() {
		ProductRowHolder holder = new ProductRowHolder(this);
		holder.rowLayout = (LinearLayout) View.inflate(getContext(),
				R.layout.brandgrouplist_item_layout, null);

		ProductViewHolder viewHolderLeft = getViewHolder();
		ProductViewHolder viewHolderRight = getViewHolder();

		holder.rowLayout.addView(viewHolderLeft.itemView);
		holder.rowLayout.addView(viewHolderRight.itemView);

		viewHolderLeft.itemView.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f));
		viewHolderRight.itemView.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f));
		holder.holders[0] = viewHolderLeft;
		holder.holders[1] = viewHolderRight;
		return holder;

	}

	/**
	 * Ignores null data, a null list and the same object. showBigPic selects a ProductAdapter fed
	 * the list. Otherwise a BrandGroupListAdapter built with this view is used. Each adapter is
	 * created once and only notified on later calls.
	 */
	@Override
	public void setData(ProductList data) {
		if (data != null && data.productList != null && this.data != data) {
			this.data = data;

			if (this.data.showBigPic) {

				if (bigPicAdapter == null) {
					bigPicAdapter = new ProductAdapter(getContext());
					bigPicAdapter.setProducts(this.data.productList);

					setAdapter(bigPicAdapter);
				} else {
					bigPicAdapter.setProducts(this.data.productList);
					bigPicAdapter.notifyDataSetChanged();
				}

			} else {
				if (adapter == null) {
					adapter = new BrandGroupListAdapter(this);
					setAdapter(adapter);

				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Needs adapter, which only the two-column path of setData creates.
	 */
	public void setHasOver(boolean over) {
		BrandGroupListView.over = over;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHide() {

	}
}
