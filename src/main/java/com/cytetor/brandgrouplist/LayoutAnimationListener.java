/*
 * Animation listener that acts only when an animation ends, then calling animateWishBack on the
 * layout; start and repeat do nothing.
 */
package com.cytetor.brandgrouplist;

import android.view.animation.Animation;

class LayoutAnimationListener implements Animation.AnimationListener {

  final BrandGroupLayout layout;

  LayoutAnimationListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    layout.animateWishBack();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
