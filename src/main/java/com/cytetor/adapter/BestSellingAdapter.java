/*
 * Binds GoodsBean items to best-selling rows: picture, name, prices and buyer count, plus flags
 * for discount, sold-out, the temai label and free fee. Each row's views are found once on
 * inflation and cached in a BestSellingHolder stored as the view's tag, then filled again on every
 * getView call. Visibility is set on both branches of each flag because rows are recycled.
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

public class BestSellingAdapter extends BaseListAdapter<GoodsBean> {

	private ImageLoader imageLoader;
	private Context context;

	public BestSellingAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BestSellingHolder holder;
		if (convertView == null) {
			holder = new BestSellingHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bestselling_item_layout, null);
			holder.soldOutLayout = convertView.findViewById(R.id.sold_out_layout);
			holder.productPic = (MyImageView) convertView.findViewById(R.id.imageView_productPic);
			holder.promotionMsg = (TextView) convertView.findViewById(R.id.textView_promotionMsg);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.textView_oldPrice);
			holder.discountPrice = (TextView) convertView.findViewById(R.id.textView_discountPrice);
			holder.discount = (TextView) convertView.findViewById(R.id.textView_discount);
			holder.productName = (TextView) convertView.findViewById(R.id.textView_product_name);
			holder.buyerCount = (TextView) convertView.findViewById(R.id.textView_buyer_count);
			holder.fee = (TextView) convertView.findViewById(R.id.textView_fee);
			convertView.setTag(holder);
		} else {
			holder = (BestSellingHolder) convertView.getTag();
		}

		GoodsBean item = getItem(position);
		// A null item returns the row unchanged, so a recycled row still shows the previous item's
		// content.
		if (item != null) {
			// An empty top picture falls back to the bundled small default image instead of a
			// network load.
			if (!CommonUtils.isEmpty(item.getTopPic())) {
				imageLoader.displayImage(CytetorApplication.resolveUrl(item.getTopPic()), holder.productPic,
						CytetorApplication.createSmallImageOptions());
			} else {
				holder.productPic.setImageResource(R.drawable.ic_default_small);
			}
			holder.productName.setText(item.getShopping_name());
			holder.discountPrice.setText(context.getResources().getString(R.string.rmb) + item.getD_price());
			holder.buyerCount.setText(String.format(context.getResources().getString(R.string.buyer_count),
					CommonUtils.formatCount(item.getTotalSell())));
			holder.discount.setText(item.getD_price_r() + context.getResources().getString(R.string.discount));
			// OR-ing the strike-through flag keeps the other paint flags, and repeating it on a
			// recycled row changes nothing.
			holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPrice.setText(context.getString(R.string.rmb) + item.getM_price());

			// D_price_r decides which price labels show. 0 hides the discount label but keeps the
			// old price, 10 or more hides both, and anything between shows both, e.g. "7.5" shows
			// the discount label plus the struck old price. An empty value behaves like 0, and a
			// non-numeric value makes parseDouble throw NumberFormatException.
			if (!CommonUtils.isEmpty(item.getD_price_r())) {
				String dicsount = item.getD_price_r();
				if (Double.parseDouble(dicsount) == 0) {
					holder.discount.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				} else if (Double.parseDouble(dicsount) >= 10) {
					holder.discount.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.discount.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
			} else {
				holder.discount.setVisibility(View.GONE);
				holder.oldPrice.setVisibility(View.VISIBLE);
			}

			//如果商品已经卖完，显示“已卖完”的布局
			if(item.getSoldOut() == 1){
				// Only a sold-out value of exactly 1 shows the overlay; any other value hides it.
				holder.soldOutLayout.setVisibility(View.VISIBLE);
			}else{
				holder.soldOutLayout.setVisibility(View.GONE);
			}
			
			
			// The temai label shows only for goods that are not operator goods.
			if (!item.isOperatorGood()) {
				holder.promotionMsg.setVisibility(View.VISIBLE);
				holder.promotionMsg.setText(context.getResources().getString(R.string.label_temai));
			} else {
				holder.promotionMsg.setVisibility(View.GONE);
			}
			
			if(item.isFreeFee()){
				holder.fee.setVisibility(View.VISIBLE);
			}else{
				holder.fee.setVisibility(View.GONE);
			}
			
		}

		return convertView;
	}

}
