/*
 * Fills the shared summary panel of an after-sale record: goods line, refund amount, reason,
 * description, apply time and a customer-service phone row. The constructor inflates the layout
 * once, and each bindData call rewrites that same view through fillViews, so getView can be taken
 * once and the panel rebound later. Money values from the bean are divided by 100 and shown with
 * two decimals.
 */
package com.cytetor.activity.aftersale;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.aftersale.AfterSaleBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AfterSaleBaseView {

	Context context;
	
	private View view;
	
	private ImageLoader imageLoader;
	
	private AfterSaleBean bean;
	
	private View.OnClickListener serviceClickListener = new AfterSaleServiceClickListener(this);
	
	public AfterSaleBaseView(Context context) {
		this.context = context;
		view = LayoutInflater.from(this.context).inflate(R.layout.layout_after_sale_base, null);
		imageLoader = ImageLoader.getInstance();
	}
	
	private void fillViews() {
		if(bean != null) {
			CartGoodsBean goods = bean.getCartGood();
			if(goods != null) {
				ImageView iconImageView = (ImageView)view.findViewById(R.id.goods_icon);
				imageLoader.displayImage(goods.getTopPic(), iconImageView, CytetorApplication.createSmallImageOptions());
				((TextView)view.findViewById(R.id.shop_name)).setText(goods.getShop_name());
				((TextView)view.findViewById(R.id.goods_name)).setText(goods.getShopping_name());
				((TextView)view.findViewById(R.id.spec_name)).setText(goods.getProperty());
				((TextView)view.findViewById(R.id.buy_count)).setText(this.context.getResources().getString(R.string.label_count) + goods.getSum());
				((TextView)view.findViewById(R.id.sale_price)).setText(this.context.getResources().getString(R.string.rmb) + goods.getD_price());
				TextView oldPriceView = ((TextView)view.findViewById(R.id.orgi_price));
				// OR-ing the strike-through flag into the current paint flags keeps the flags
				// already set and crosses out the original price.
				oldPriceView.getPaint().setFlags( oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				oldPriceView.setText(this.context.getResources().getString(R.string.rmb) + goods.getM_price());
			}
			
			// Type "1" gets the refund text; any other value, including null, takes the else
			// branch, which also swaps the reason and description labels to the return-goods
			// strings.
			if("1".equals(bean.getAfterSaleType())) {
				TextView refundAmountView = (TextView)view.findViewById(R.id.refund_money);
				// Sub-status 1 shows the bean's prepared refund text as is, not a computed amount.
				if( 1 == bean.getSubStatus()) {
					refundAmountView.setText(bean.getRefundMondyInfo());
				} else {
					// With a postage fee the total includes it: refund 5000 and fee 800 show
					// "58.00元（含发货邮费8.00元）".
					if (bean.getRefundFeeMoney() > 0) {
						refundAmountView.setText(String.format("%1$.2f", (bean.getRefundMoney() + bean.getRefundFeeMoney()) / 100.0) + "元（含发货邮费" + String.format("%1$.2f", (bean.getRefundFeeMoney() / 100.0)) + "元）");
					} else {
						refundAmountView.setText(String.format("%1$.2f", bean.getRefundMoney() / 100.0)  + "元");
					}
				}
			} else {
				// Sub-status 19 hides the amount row; any other status shows it again, so a rebind
				// after 19 restores it.
				if(19 == bean.getSubStatus()) {
					view.findViewById(R.id.refund_money_layout).setVisibility(View.GONE);	
				} else {
					view.findViewById(R.id.refund_money_layout).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.refund_money)).setText(String.format("%1$.2f", bean.getRefundMoney() / 100.0)  + "元");
				}
				
				((TextView)view.findViewById(R.id.label_reason)).setText(this.context.getResources().getString(R.string.label_return_good_reason));
				((TextView)view.findViewById(R.id.label_desc)).setText(this.context.getResources().getString(R.string.label_return_good_desc));
			}
			
			TextView customTel = (TextView)view.findViewById(R.id.custom_service_tel);
			customTel.setOnClickListener(serviceClickListener);
			customTel.setText(this.context.getResources().getString(R.string.custom_service_tel));
			TextView reasonView = (TextView)view.findViewById(R.id.after_sale_reason);
			TextView descView = (TextView)view.findViewById(R.id.after_sale_desc);
			// The reason row is shown even when the reason is empty, while the description row
			// appears only for a non-empty description.
			view.findViewById(R.id.aftersale_reason_layout).setVisibility(View.VISIBLE);
			reasonView.setText(bean.getApplyReason());
			if(!CommonUtils.isEmpty(bean.getApplyDescription())) {
				view.findViewById(R.id.aftersale_desc_layout).setVisibility(View.VISIBLE);
				descView.setText(bean.getApplyDescription());
			} else {
				view.findViewById(R.id.aftersale_desc_layout).setVisibility(View.GONE);
			}
			
			((TextView)view.findViewById(R.id.apply_time)).setText(bean.getApplyTime());
		}
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * A null bean leaves the previously filled content untouched, because fillViews skips
	 * everything.
	 */
	public void bindData(AfterSaleBean bean) {
		this.bean = bean;
		fillViews();
	}
}
