/*
 * Click handler for one grid cell: it logs the brand_product_product event through MobclickAgent,
 * the same event the list cells send, then opens the product via
 * ActivityLauncher.openGoodDetailFrom with the productId at the position fixed when the listener
 * was created.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

import com.cytetor.bean.http.SingleProduct;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class GridProductClickListener implements View.OnClickListener {
  private final int position;

  final BrandGroupGridAdapter adapter;

  GridProductClickListener(BrandGroupGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    MobclickAgent.onEvent(adapter.gridView.getContext(), "brand_product_product");
    ActivityLauncher.openGoodDetailFrom(adapter.gridView.getContext(),
        ((SingleProduct) adapter.gridView.products.get(position)).productId,true);
  }
}
