/*
 * Countdown-end callback that getChildView attaches to each newly inflated countdown view; when
 * the time runs out it asks CallbackDispatcher to dispatch a reload.
 */
package com.cytetor.adapter;

import com.cytetor.d.CallbackDispatcher;
import com.cytetor.lib.view.ActionCallback;

class CountOverClickListener implements ActionCallback
{
    final OrderCartListAdapter adapter;

    CountOverClickListener(OrderCartListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction()
    {
        // 倒计时结束后通知刷新
        CallbackDispatcher.getInstance().dispatchReload();
    }
}
