/*
 * Click handler that opens the goods detail screen for the stored content string and does nothing
 * when that string is empty.
 */
package com.cytetor.activity.order;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class CopyTextClickListener implements View.OnClickListener {
    private final String content;

    final OrderDetailActivity activity;

    CopyTextClickListener(OrderDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // An empty content string skips navigation, so the click is silently ignored.
        if (!CommonUtils.isEmpty(this.content))
            ActivityLauncher.openGoodDetail(this.activity, this.content);
    }
}
