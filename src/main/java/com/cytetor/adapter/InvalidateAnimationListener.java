/*
 * Redraws an evaluate row when its enter animation ends. EvaluateAdapter.createEnterAnimation
 * attaches one of these to each animation it builds.
 */
package com.cytetor.adapter;

import android.view.View;
import android.view.animation.Animation;

final class InvalidateAnimationListener implements Animation.AnimationListener {
	final EvaluateAdapter owner;
	
	private final View itemView;
	private final int position;

	InvalidateAnimationListener(EvaluateAdapter owner, View itemView, int position) {
		super();
		this.owner = owner;
		this.position = position;
		this.itemView = itemView;
	}


	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Forces the row to redraw in the final state that fill-after leaves it in.
		itemView.invalidate();
	}
}
