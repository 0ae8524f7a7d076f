/*
 * Opens a featured product's detail screen for a result when its row is tapped, after logging an
 * analytics event.
 */
package com.cytetor.activity.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class SuperiorItemClickListener implements AdapterView.OnItemClickListener {

    final SuperiorProductsActivity activity;

    SuperiorItemClickListener(SuperiorProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // Id -1 is skipped; any other id indexes goodsList and is passed along with the product
        // id.
        if (id != -1) {
            MobclickAgent.onEvent(activity, "best_product");
            ActivityLauncher.openGoodDetailForResult(activity, activity.goodsList
                    .get((int) id).getId(),(int)id);
        }
    }
}
