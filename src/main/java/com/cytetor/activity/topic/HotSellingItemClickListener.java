/*
 * Opens the product detail screen for a tapped hot-selling row after logging an analytics event.
 */
package com.cytetor.activity.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class HotSellingItemClickListener implements AdapterView.OnItemClickListener {

    final HotSellingActivity activity;

    HotSellingItemClickListener(HotSellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // An id of -1 is skipped; other ids index goodsList directly, so they must match list
        // positions.
        if (id != -1) {
            MobclickAgent.onEvent(activity, "hot_product");
            ActivityLauncher.openGoodDetail(activity,
                    activity.goodsList.get((int) id).getId());
        }
    }
}
