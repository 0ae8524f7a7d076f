/*
 * Maps the three StatusListener outcomes to the delcoll_success, delcoll_failure_noNet and
 * delcoll_failure strings, each handed with the layout's context to CommonUtils.runInBackground,
 * in the same shape as CollectCallback.
 */
package com.cytetor.brandgrouplist;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class DelCollectCallback implements StatusListener {

  final BrandGroupLayout layout;

  DelCollectCallback(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onSuccess() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.delcoll_success),
        layout.getContext());
  }

  @Override
  public void onNoNetwork() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.delcoll_failure_noNet),
        layout.getContext());
  }

  @Override
  public void onFailure() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.delcoll_failure),
        layout.getContext());
  }
}
