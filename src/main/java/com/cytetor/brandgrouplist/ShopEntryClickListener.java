/*
 * Click handler that logs the shop URL from the layout's data under a debug tag, then opens that
 * URL in a web view titled with the title_back_temai string, using the layout's context.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.TemaiLog;

class ShopEntryClickListener implements View.OnClickListener {

  final BrandGroupLayout layout;

  ShopEntryClickListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    // 进入店铺
    TemaiLog.logDebugWithTag("进入店铺", layout.data.shopUrl);
    ActivityLauncher.openWebView(layout.getContext(),
        layout.getContext().getResources().getString(R.string.title_back_temai),
        layout.data.shopUrl);
  }
}
