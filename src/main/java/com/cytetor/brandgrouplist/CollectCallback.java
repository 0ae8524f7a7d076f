/*
 * Maps the three StatusListener outcomes to the coll_success, coll_failure_noNet and coll_failure
 * strings, each passed with the layout's context to CommonUtils.runInBackground; the layout field
 * supplies both the resources and the context.
 */
package com.cytetor.brandgrouplist;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectCallback implements StatusListener {

  final BrandGroupLayout layout;

  CollectCallback(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onSuccess() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.coll_success),
        layout.getContext());
  }

  @Override
  public void onNoNetwork() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.coll_failure_noNet),
        layout.getContext());
  }

  @Override
  public void onFailure() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.coll_failure),
        layout.getContext());
  }
}
