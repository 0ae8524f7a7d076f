/*
 * Runs on the main thread, posted by CountDownTimerTask. It shows the formatted time between the
 * view's optional prefix and suffix, marks only the time part with highLight, and then calls the
 * finish callback.
 */
package com.cytetor.lib.view;

import android.text.SpannableString;

class CountDownTextUpdater implements Runnable {
    final CountDownTimerTask task;
    private final String text;

    CountDownTextUpdater(CountDownTimerTask task, String text) {
        this.task = task;
        this.text = text;
    }

    public void run() {
        String content = (this.task.view.valueBeforeTime != null?this.task.view.valueBeforeTime:"") + this.text + (this.task.view.valueAfterTime != null?this.task.view.valueAfterTime:"");
        SpannableString spannableString = new SpannableString(content);
        if(this.task.view.highLight != null) {
            // A null prefix or suffix counts as length 0. For example, prefix "Ends in " (8
            // chars), time "05:09" and no suffix highlight offsets 8 to 13.
            int start = this.task.view.valueBeforeTime != null?this.task.view.valueBeforeTime.length():0;
            int end = content.length() - (this.task.view.valueAfterTime != null?this.task.view.valueAfterTime.length():0);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(this.task.view.highLight, start, end, 33);
        }
        this.task.view.setText(spannableString);
        // Called after every text update, not only at the end of the countdown.
        if(null != this.task.view.textFinishCallBack) {
            this.task.view.textFinishCallBack.onComplete();
        }
    }
}
