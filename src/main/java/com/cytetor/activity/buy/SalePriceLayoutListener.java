/*
 * Decides, once the price row is ready, whether the countdown fits on one line beside the sale
 * price, discount and original price. If it does not fit, the countdown moves below the sale
 * price, and in either case it is then made visible. It reads and changes views held by the
 * GoodDetailActivity_old passed in.
 */
package com.cytetor.activity.buy;

import android.view.View;
import android.widget.RelativeLayout;

import com.cytetor.R;
import com.cytetor.lib.view.FinishCallback;
import com.cytetor.util.CommonUtils;

class SalePriceLayoutListener implements FinishCallback {   
	
	final GoodDetailActivity_old activity;
   SalePriceLayoutListener(GoodDetailActivity_old goodDetailActivity) {
    	activity = goodDetailActivity;
	}


	@Override
	public void onComplete() {
		CommonUtils.measureView(activity.salePrice);
		int salePriceWidth = activity.salePrice.getMeasuredWidth();
		CommonUtils.measureView(activity.discountText);
		int discountTextWidth = activity.discountText.getMeasuredWidth();
		CommonUtils.measureView(activity.originalPrice);
		int orignalTextWidth = activity.originalPrice.getMeasuredWidth();
		CommonUtils.measureView(activity.countDown);
		int countDownTextWidth = activity.countDown.getMeasuredWidth();
		// Total row width in pixels: the four measured widths plus three margins. For example,
		// 100+60+80+120 plus 3×16 gives 408, which wraps when the screen minus two margins is 380.
		float width = salePriceWidth + discountTextWidth + orignalTextWidth + countDownTextWidth + 3.0F*activity.getResources().getDimension(R.dimen.activity_vertical_margin);
		float threshold = CommonUtils.getScreenWidth(activity) - 2.0F*activity.getResources().getDimension(R.dimen.common_marging);
		// 一行放不下时，倒计时换到售价下方
		if (width >= threshold) {
			// Fresh params drop any rules the countdown had before. When the row fits, its
			// existing params are left untouched.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.BELOW, R.id.sale_prcie);
			layout.topMargin = (int) activity.getResources().getDimension(R.dimen.activity_vertical_margin);
			activity.countDown.setLayoutParams(layout);
		}
		// Visibility is set after the layout choice, so the countdown first appears in its final
		// place.
		activity.countDown.setVisibility(View.VISIBLE);
	}
}
