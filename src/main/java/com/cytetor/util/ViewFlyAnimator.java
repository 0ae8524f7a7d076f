/*
 * Animates a view so it shrinks from 1.5 to 0.5 times its size about its own centre while it
 * slides toward another view. Both parts run over the same shared duration, and the caller hears
 * about the flight through a listener on the slide.
 */
package com.cytetor.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewFlyAnimator {

	/**
	 * Read on each call, so changing it affects only flights started afterwards.
	 */
	public static int duration = 1500;

	public static void startFlyAnimation(View startView, View targetView,Animation.AnimationListener listener) {
		Animation larger = new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		larger.setDuration(duration);// 1.5s 動畫  
		larger.setFillAfter(true);
		// 平移動畫  
		int[] startLocations = new int[2];
		startView.getLocationOnScreen(startLocations);
		int[] endLocations = new int[2];
		targetView.getLocationOnScreen(endLocations);
		// These are the offsets between the two views' top-left screen corners. A start at (100,
		// 800) and a target at (900, 100) give deltaX 800 and deltaY -700.
		int deltaX = endLocations[0] - startLocations[0];
		int deltaY = endLocations[1] - startLocations[1];
		TranslateAnimation translateAnimation = new TranslateAnimation(0, deltaX, 0, deltaY);
		translateAnimation.setDuration(duration);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(larger);
		animationSet.addAnimation(translateAnimation);
		startView.startAnimation(animationSet);
		// The listener goes on the translation. Its end also marks the end of the scaling, because
		// both use the same duration.
		translateAnimation.setAnimationListener(listener);
	}
}
