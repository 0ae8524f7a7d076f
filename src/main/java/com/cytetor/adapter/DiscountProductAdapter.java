/*
 * Shows discounted goods in a list using the view-holder pattern. The first time a row is built,
 * its child views are looked up once and cached in a DiscountProductHolder stored as the row's
 * tag. Recycled rows reuse that holder. Every visibility is set on both branches, so a recycled
 * row never keeps the previous item's state.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DiscountProductAdapter extends BaseListAdapter<GoodsBean> {
	private Context context;
	private ImageLoader imageLoader;

	public DiscountProductAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountProductHolder holder;
		if (convertView == null) {
			holder = new DiscountProductHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_discount_products, null);

			holder.pictureView = (MyImageView) convertView
					.findViewById(R.id.imageView_productPic);
			holder.oldPriceView = (TextView) convertView
					.findViewById(R.id.textView_oldPrice);
			// The strike-through flag is added once, when the view is created. It stays on the
			// paint when the view is recycled, so it is not set again on each bind.
			holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountPriceView = (TextView) convertView
					.findViewById(R.id.textView_discountPrice);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.textView_product_name);
			holder.soldOutLayout = convertView
					.findViewById(R.id.sold_out_layout);
			holder.promotionMsgView = (TextView) convertView
					.findViewById(R.id.textView_promotionMsg);

			convertView.setTag(holder);
		} else {
			holder = (DiscountProductHolder) convertView.getTag();
		}
		final GoodsBean item = getItem(position);

		if (item != null) {
			// An empty picture path falls back to the small default drawable instead of calling
			// the loader.
			if (!CommonUtils.isEmpty(item.getTopPic())) {
				imageLoader.displayImage(CytetorApplication
						.resolveUrl(item.getTopPic()),
						holder.pictureView,
						CytetorApplication.createSmallImageOptions());
			} else {
				holder.pictureView.setImageResource(R.drawable.ic_default_small);
			}

			holder.productNameView.setText(item.getShopping_name());
			holder.discountPriceView.setText(context.getResources().getString(R.string.rmb)+item.getD_price());
			// The old price is shown only when it differs from the discount price, for example 99
			// against 79. getM_price() must not be null, because equals is called on it.
			if (!item.getM_price().equals(item.getD_price())) {
				holder.oldPriceView.setVisibility(View.VISIBLE);
				holder.oldPriceView.setText(context.getResources().getString(R.string.rmb)+item.getM_price());
			} else {
				holder.oldPriceView.setVisibility(View.GONE);
			}
			
			
			// Only the value 1 marks an item as sold out; any other value hides the overlay.
			if (item.getSoldOut() == 1) {
				holder.soldOutLayout.setVisibility(View.VISIBLE);
			} else {
				holder.soldOutLayout.setVisibility(View.GONE);
			}
			// The promotion label appears on items that are not operator goods.
			if (!item.isOperatorGood()) {
				holder.promotionMsgView.setVisibility(View.VISIBLE);
				holder.promotionMsgView.setText(context.getResources().getString(R.string.label_temai));
			} else {
				holder.promotionMsgView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

}
