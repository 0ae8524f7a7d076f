/*
 * Handles the result of the opening upcoming-sales load. Data fills the layout and shows the body,
 * an empty reply shows the layout's empty state, and errors or a null bean show the failure view.
 */
package com.cytetor.activity.topic;

import android.os.Handler;

import com.cytetor.api.DataCallback;
import com.cytetor.bean.upcoming.UpComingBean;
import com.cytetor.util.TemaiLog;

class UpComingLoadCallback implements DataCallback {
        final UpComingActivity activity;

        UpComingLoadCallback(UpComingActivity activity) {
            this.activity = activity;
        }

        public void handleUpComingBean(final UpComingBean upcomBean) {
            if (upcomBean == null) {
                activity.showLoadFail();
                return;
            }
            // hasMore is copied into both the activity and the layout, so pull-up knows whether to
            // fetch another page.
            if (upcomBean.hasMore) {
                activity.hasMore = true;
                activity.layout.setHasMore(true);
            } else {
                if (upcomBean.timeList.size() == 0) {
                    // When nothing more exists and this page is empty, pageIndex is stepped back
                    // and clamped at 0: 3 becomes 2, and 0 becomes -1 and then 0.
                    activity.pageIndex--;
                    activity.pageIndex = (activity.pageIndex < 0) ? 0 : activity.pageIndex;
                }
                activity.hasMore = false;
                activity.layout.setHasMore(false);
            }

            activity.layout.setData(upcomBean);
            activity.showBody();
        }

        @Override
        public void onDataEmpty() {
            TemaiLog.logErrorWithTag("result", "onDataEmpty");
            activity.layout.showEmptyState();
            activity.showBody();
        }

        @Override
        public void onError(String errorInfo) {
            TemaiLog.logErrorWithTag("result", "error:" + errorInfo);
            activity.showLoadFail();
        }

        @Override
        public void onNoNetConnection() {
            // The TopicRefreshTask built from this callback is posted to the main looper, so it
            // runs on the UI thread.
            new Handler(activity.getMainLooper()).post(new TopicRefreshTask(this));
        }

        @Override
        public void onSuccess(Object result) {
            handleUpComingBean((UpComingBean) result);

        }

    }
