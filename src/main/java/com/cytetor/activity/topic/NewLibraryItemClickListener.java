/*
 * Opens a new-arrival product's detail screen for a result when its row is tapped, after logging
 * an analytics event.
 */
package com.cytetor.activity.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class NewLibraryItemClickListener implements
        AdapterView.OnItemClickListener {

    final NewLibraryActivity activity;

    NewLibraryItemClickListener(NewLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // Id -1 is skipped; any other id indexes goods directly and is also passed on as the
        // item's position.
        if (id != -1) {
            MobclickAgent.onEvent(activity, "new_product");
            ActivityLauncher.openGoodDetailForResult(activity, activity.goods.get((int) id)
                    .getId(),(int) id);
        }
    }
}
