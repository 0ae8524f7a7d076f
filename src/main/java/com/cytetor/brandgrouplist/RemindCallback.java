/*
 * Turns each StatusListener outcome into a message: the remindMsg, remindMsgFailureNoNet or
 * remindMsgFailure string is passed with the layout's context to CommonUtils.runInBackground.
 */
package com.cytetor.brandgrouplist;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class RemindCallback implements StatusListener {

  final BrandGroupLayout layout;

  RemindCallback(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onSuccess() {
    CommonUtils.runInBackground(
        layout.getResources().getString(R.string.remindMsg),
        layout.getContext());
  }

  @Override
  public void onNoNetwork() {
    // The no-network and failure strings are shared with CancelRemindCallback, so editing them
    // changes both callbacks.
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
