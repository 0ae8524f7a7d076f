/*
 * Handles results of pull gestures on the upcoming-sales list, with pageIndex, as set by
 * UpComingRefreshListener, deciding the outcome. Page 0 replaces the layout's data and reports
 * through setLoadMode; later pages append and report through setRefreshMode. Both use 0 for
 * success and 1 for failure.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.upcoming.UpComingBean;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

class UpComingPageCallback implements DataCallback {

        final UpComingActivity activity;

        UpComingPageCallback(UpComingActivity activity) {
            this.activity = activity;
        }

        public void handleUpComingBean(final UpComingBean upcomBean) {
            if (upcomBean == null) {
                // A null bean is reported the same way as an empty reply.
                onDataEmpty();
                return;
            } else {
                // Read before pageIndex may be stepped back below, so the choice between replacing
                // and appending follows the page that was actually requested.
                final boolean firstPage = activity.pageIndex == 0;
                if (upcomBean.hasMore) {
                    activity.hasMore = true;
                    activity.layout.setHasMore(true);
                } else {
                    // An empty last page undoes the increment: asking for page 2 and getting no
                    // items leaves pageIndex at 1, while page 0 stays at 0.
                    if (upcomBean.timeList.size() == 0) {
                        activity.pageIndex--;
                        activity.pageIndex = (activity.pageIndex < 0) ? 0 : activity.pageIndex;
                    }
                    activity.hasMore = false;
                    activity.layout.setHasMore(false);
                }
                if (firstPage) {
                    activity.layout.setData(upcomBean);
                    activity.layout.setLoadMode(0);
                } else {
                    activity.layout.addData(upcomBean);
                    activity.layout.setRefreshMode(0);
                }
            }
        }

        @Override
        public void onDataEmpty() {
            TemaiLog.logErrorWithTag("result", "onDataEmpty");
            // Only later pages show the no-more-data toast; an empty first page just ends its
            // gesture with 1.
            if (activity.pageIndex == 0) {
                activity.layout.setLoadMode(1);
            } else {
                activity.layout.setRefreshMode(1);
                ToastUtils.showToast(activity,
                        activity.getResources().getString(R.string.noMoreData));
            }
        }

        @Override
        public void onError(String errorInfo) {
            TemaiLog.logErrorWithTag("result", "error:" + errorInfo);
            if (activity.pageIndex == 0) {
                activity.layout.setLoadMode(1);
            } else {
                activity.layout.setRefreshMode(1);
            }
        }

        @Override
        public void onNoNetConnection() {
            // Losing the network always shows a toast, then ends the gesture with 1 in the mode
            // that matches the page.
            ToastUtils.showToast(activity,
                    activity.getResources().getString(R.string.no_net_remind));
            if (activity.pageIndex == 0) {
                activity.layout.setLoadMode(1);
            } else {
                activity.layout.setRefreshMode(1);
            }

        }

        @Override
        public void onSuccess(Object result) {
            handleUpComingBean((UpComingBean) result);

        }

    }
