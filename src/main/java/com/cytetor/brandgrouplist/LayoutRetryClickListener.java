/*
 * Click handler that scrolls the layout back to the top via scrollToTop, whatever view was
 * clicked.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

class LayoutRetryClickListener implements View.OnClickListener {

  final BrandGroupLayout layout;

  LayoutRetryClickListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View arg0) {
    layout.scrollToTop();

  }
}
