/*
 * Turns each StatusListener outcome into a message: success, no network and failure each pick a
 * string resource and pass it with the layout's context to CommonUtils.runInBackground.
 */
package com.cytetor.brandgrouplist;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CancelRemindCallback implements StatusListener {

  final BrandGroupLayout layout;

  CancelRemindCallback(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onSuccess() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.disRemindMsg),
        layout.getContext());
  }

  @Override
  public void onNoNetwork() {
    // The no-network and failure strings are the same ones RemindCallback uses; only the success
    // string differs between the two.
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.remindMsgFailureNoNet),
        layout.getContext());
  }

  @Override
  public void onFailure() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.remindMsgFailure),
        layout.getContext());
  }
}
