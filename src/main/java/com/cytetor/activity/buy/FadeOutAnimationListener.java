package com.cytetor.activity.buy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the product image when the animation ends and then tries to show the
 * cart dialog.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {

	final GoodDetailActivity activity;

	FadeOutAnimationListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.productImageView.setVisibility(View.GONE);
		// The flag is set before maybeShowCartDialog is called, so that call sees the animation as
		// finished.
		activity.cartDialogReady = true;
		activity.maybeShowCartDialog();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The flag is cleared at start, so a cart dialog request during the fade finds it false.
		activity.cartDialogReady = false;
	}

}
