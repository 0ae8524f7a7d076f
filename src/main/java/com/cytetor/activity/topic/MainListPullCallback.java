/*
 * Serves pull gestures on the main product list, which is cached as a list of pages
 * (productPages), with products holding the page on screen. A pull within the cached pages only
 * moves that page pointer and slides the list through the activity's uiHandler. A pull past the
 * first or last page instead queues a request dated by the edge product, and the activity receives
 * the result. Both load methods return null, and both loaded hooks do nothing.
 */
package com.cytetor.activity.topic;

import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.lib.view.pulltorefresh.OnFooterRefreshListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MainListPullCallback implements OnFooterRefreshListener<Object,Object>{

        final MainListActivity activity;
        
        MainListPullCallback(MainListActivity activity) {
            this.activity = activity;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public Object loadRefreshData() { // 获取最新的数据
            // indexOf compares with equals; a result of -1 (page not found) takes the first-page
            // branch just as 0 does.
            int index = activity.productPages.indexOf(activity.products);
            if (index <= 0) { // 如果是第一页，那么新请求一次数据
                if (!CommonUtils.isNetworkConnected(activity)) {
                    activity.uiHandler.sendEmptyMessage(0);
                } else {
                    // Marks this request as one that fetches newer items before it is queued.
                    activity.loadNewer = true;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("act", "top");
                    // Requires products to be non-empty, since get(0) throws
                    // IndexOutOfBoundsException on an empty list.
                    params.put("date", ((TopicMainProductMsg) activity.products.get(0)).getDate());
                    activity.requestQueue.add(activity.dataLoader.createRequestWithCallback(Constant.topDownPullUrl, params, activity));
                    activity.requestQueue.start();
                }
            } else { // 否则加载前一页数据
                // With three cached pages and page 2 shown, index is 1 and products becomes page
                // 0.
                activity.products = (ArrayList) activity.productPages.get(index-1); // index指针向前移动
                activity.listView.slideOutHeader(activity.uiHandler);
            }

            return null;
        }

        @Override
        public void onRefreshLoaded(Object result) {

        }

        
        @SuppressWarnings("unchecked")
        @Override
        public Object loadMoreData() { // 获取之前的数据
            int index = activity.productPages.indexOf(activity.products);
            // With three cached pages, index 2 sends a request, while index 0 or 1 moves forward
            // one page.
            if (index >= activity.productPages.size() - 1) { // 如果是最后一页，那么新请求一次数据
                if (!CommonUtils.isNetworkConnected(activity)) {
                    activity.uiHandler.sendEmptyMessage(0);
                } else {
                    activity.loadNewer = false;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("act", "down");
                    // The date of the last product on the shown page is where the older items
                    // begin.
                    params.put("date",
                            ((TopicMainProductMsg) activity.products.get(activity.products.size() - 1))
                                    .getDate());
                    activity.requestQueue.add(activity.dataLoader.createRequestWithCallback(Constant.topDownPullUrl, params, activity));
                    activity.requestQueue.start();
                }
            } else { // 否则加载后一页数据
                activity.products = (ArrayList) activity.productPages.get(index+1); // index指针向后移动
                activity.listView.slideOutFooter(activity.uiHandler);
            }
            return null;
        }

        @Override
        public void onLoadMoreLoaded(Object result) {
            
        }
    }
