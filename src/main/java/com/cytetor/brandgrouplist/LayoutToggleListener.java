/*
 * Forwards each visibility change reported to it straight to the layout's setToTopVisible, passing
 * the visible flag unchanged.
 */
package com.cytetor.brandgrouplist;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class LayoutToggleListener implements OnVisibilityChangeListener {

  final BrandGroupLayout layout;

  LayoutToggleListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    layout.setToTopVisible(visible);
  }
}
