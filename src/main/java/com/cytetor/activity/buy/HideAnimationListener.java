/*
 * Listener for GoodDetailActivity_old's image animation that clears addCartPending when the
 * animation starts, then on its end hides goodsImage, sets addCartPending and calls
 * showCartDialog.
 */
package com.cytetor.activity.buy;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final GoodDetailActivity_old activity;
	
	HideAnimationListener(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.goodsImage.setVisibility(View.GONE);
		activity.addCartPending = true;
		activity.showCartDialog();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.addCartPending = false;
	}
}
