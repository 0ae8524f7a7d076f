/*
 * Click handler that calls ActivityLauncher.openHome with the layout's context; which view was
 * clicked is ignored.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class BrandGroupLayoutClickListener implements View.OnClickListener {

  final BrandGroupLayout layout;

  BrandGroupLayoutClickListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    ActivityLauncher.openHome(layout.getContext());
  }
}
