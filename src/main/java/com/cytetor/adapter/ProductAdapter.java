/*
 * Binds brand products to large cards: a picture whose height follows the screen width, a name, a
 * sale price, a discount badge, a struck-through old price, and a sold-out badge for unavailable
 * items. Available cards open the product detail through a ProductClickListener, while unavailable
 * cards lose their click listener. The discount badge's look switches on the static
 * BrandGroupListView.over flag, read at each bind.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.http.SingleProduct;
import com.cytetor.brandgrouplist.BrandGroupListView;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<SingleProduct> {
	/**
	 * Package-visible so ProductClickListener can pass it to its analytics call.
	 */
	Context context;
	private ImageLoader imageLoader;

	public ProductAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Reads the given list itself: the brand group layout appends pages to it and notifies.
	 */
	public void setProducts(List<SingleProduct> products) {
		items = products;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		// Views are looked up once per inflated row and reused through the holder in the view tag.
		if (convertView == null) {
			holder = new ProductViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_detail_layout_big, null);
			holder.container = convertView
					.findViewById(R.id.framLayout_product_detail);
			holder.picture = (MyImageView) convertView
					.findViewById(R.id.imageView_productPic);
			holder.availableText = (TextView) convertView
					.findViewById(R.id.textView_available);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.textView_discount);
			holder.discountPriceText = (TextView) convertView
					.findViewById(R.id.textView_discountPrice);
			holder.oldPriceText = (TextView) convertView
					.findViewById(R.id.textView_oldPrice);
			holder.promotionText = (TextView) convertView
					.findViewById(R.id.textView_promotionMsg);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textView_product_name);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		SingleProduct item = getItem(position);
		// Null items are skipped and the row is returned unchanged.
		if (item != null) {
			holder.picture.setImageURI(item.picUrl);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.picture
					.getLayoutParams();

			// A match-width, wrap-height set is created when the picture has no params yet.
			if (params == null) {
				params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			// Height is the screen width minus two common margins, rounded: 1080 - 2 * 16 + 0.5
			// truncates to 1048.
			params.height = (int) (CommonUtils.getScreenWidth(getContext())
					- context.getResources().getDimension(
							R.dimen.common_marging) * 2 + 0.5f);
			holder.picture.setLayoutParams(params);

			// Unavailable items show the sold-out badge with their message and have click handling
			// switched off.
			if (item.available) {
				holder.availableText.setVisibility(View.GONE);
			} else {
				holder.availableText.setVisibility(View.VISIBLE);
				holder.availableText.setBackgroundResource(R.drawable.ic_sold_out_small);
				holder.availableText.setText(item.availableMsg);
				holder.container.setOnClickListener(null);
				holder.container.setFocusable(false);
				holder.container.setClickable(false);
			}

			// Available items get a new listener bound to this item on each bind;
			// setOnClickListener also makes a recycled container clickable again, though its
			// focusable flag stays as last set.
			if (item.available) {
				holder.container.setOnClickListener(new ProductClickListener(
						this, item));
			}
			holder.promotionText.setVisibility(View.INVISIBLE);
			holder.nameText.setText(item.productName);
			// Two decimals, so a price of 59.9 shows as 59.90 after the currency sign.
			holder.discountPriceText.setText(context.getResources().getString(
					R.string.rmb)
					+ String.format("%1$.2f", item.discountPrice));

			// The discount string decides which views show. 0 hides the badge and keeps the old
			// price, 10 or more hides both, and anything between shows both; "8", for example,
			// shows the badge and the struck-through old price. A missing discount shows only the
			// old price, and a non-numeric one makes parseDouble throw.
			if (!CommonUtils.isEmpty(item.disCount)) {
				String des = item.disCount;
				holder.discountText.setText(des
						+ context.getResources().getString(R.string.discount));

				holder.oldPriceText.setVisibility(View.VISIBLE);
				holder.oldPriceText.getPaint().setFlags(
						holder.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPriceText.setText(context.getResources().getString(
						R.string.rmb)
						+ String.format("%1$.2f", item.oldPrice));

				if (Double.parseDouble(des) == 0) {
					holder.discountText.setVisibility(View.INVISIBLE);
					holder.oldPriceText.setVisibility(View.VISIBLE);
				} else if (Double.parseDouble(des) >= 10) {
					holder.discountText.setVisibility(View.INVISIBLE);
					holder.oldPriceText.setVisibility(View.INVISIBLE);
				} else {
					holder.discountText.setVisibility(View.VISIBLE);
					holder.oldPriceText.setVisibility(View.VISIBLE);
				}
			} else {
				holder.discountText.setVisibility(View.INVISIBLE);
				holder.oldPriceText.setVisibility(View.VISIBLE);
			}
			// BrandGroupListView.over is static and read on every bind: when set, the badge uses
			// bg_border_f3_fill with color_707070 text; otherwise it uses bg_discount_red with
			// white text.
			if (BrandGroupListView.over) {
				holder.discountText.setBackgroundResource(R.drawable.bg_border_f3_fill);
				holder.discountText.setTextColor(context.getResources().getColor(
						R.color.color_707070));
			} else {
				holder.discountText.setBackgroundResource(R.drawable.bg_discount_red);
				holder.discountText.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		}
		return convertView;
	}
}
