/*
 * Opens the detail screen for the product in a tapped main-list row.
 */
package com.cytetor.activity.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class MainListItemClickListener implements AdapterView.OnItemClickListener {

        final MainListActivity activity;
        
        MainListItemClickListener(MainListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The event is logged before the id check, so taps on rows with id -1 are still
            // counted.
            MobclickAgent.onEvent(activity, "main_product");
            if (id != -1) {
                // The id, cast to int, indexes the adapter's data list, so ids must equal list
                // indexes.
                TopicMainProductMsg product = activity.adapter.getData().get((int) id);
                ActivityLauncher.openGoodDetail(activity,product.getProduct_id());
            }
        }
    }
