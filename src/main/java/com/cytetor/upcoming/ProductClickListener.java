/*
 * Click handler for one upcoming product entry. It records the analytics event "unstart_brandlist"
 * with MobclickAgent, then opens the brand group list for the bean's productId, using the detail
 * view's context for both calls.
 */
package com.cytetor.upcoming;

import android.view.View;

import com.cytetor.bean.upcoming.UpComingDetailBean;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class ProductClickListener implements View.OnClickListener {
    private final UpComingDetailBean bean;
    final UpComingDetail detail;

    ProductClickListener(UpComingDetail detail, UpComingDetailBean bean) {
        this.detail = detail;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(detail.getContext(), "unstart_brandlist");
        ActivityLauncher.openBrandGroupList(detail.getContext(), bean.productId);
    }
}
