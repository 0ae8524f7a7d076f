/*
 * Opens the product detail screen for a tapped discount list row, logging an analytics event
 * first.
 */
package com.cytetor.activity.topic;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class DiscountItemClickListener implements AdapterView.OnItemClickListener {

        final DiscountProductsActivity activity;

        DiscountItemClickListener(DiscountProductsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long id) {
            // Rows with id -1 are ignored; any other id is cast to int and used as the index into
            // goodsList, so the adapter's ids must equal list indexes.
            if (id != -1) {
                MobclickAgent.onEvent(activity, "discount_procut");
                ActivityLauncher.openGoodDetail(activity, activity.goodsList.get((int) id)
                        .getId());
            }
        }
    }
