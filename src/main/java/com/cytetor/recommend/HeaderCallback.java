/*
 * Handles the recommend header response. On success it shows the activity body and starts page 0
 * of the first indicator's category. It then saves the header to disk and keeps it on the list
 * view.
 */
package com.cytetor.recommend;

import com.cytetor.activity.BaseActivity;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.util.TemaiLog;

/**
 * The first category page loads only after the header arrives. Every failure path, and a null
 * header, falls back to the cached data (loadCache).
 */
class HeaderCallback implements DataCallback {

    final RecommendPullToRefreshListView listView;

    HeaderCallback(RecommendPullToRefreshListView listView) {
        this.listView = listView;
    }

    public void handleHeader(RecommendHeaderBean headerBean) {
        // The list view's Context is cast to BaseActivity, so the list must be hosted by one, or
        // ClassCastException is thrown.
        if (headerBean != null) {
            ((BaseActivity) listView.getContext()).showBody();

            // 加载header请求成功后再加载第一页数据
            if (headerBean.categoryIndicator != null && headerBean.categoryIndicator.size() > 0) {
                String cateId = headerBean.categoryIndicator.get(0).categoryId;

                // With no indicators or a null first id, no page is requested and the finish
                // listener is not run, but the header is still saved and kept.
                if (cateId != null) {
                    if (listView.loadingFinishListener != null) {
                        listView.loadingFinishListener.execute();
                    }

                    listView.requestCategoryPage(cateId, 0, null, true);
                }
            }

            listView.saveHeader(headerBean);
            // CategoryDataCallback's first-load step reads this field to filter the carousel and
            // fill headerView2.
            listView.headerBean = headerBean;

        } else {
            listView.loadCache();
        }
    }

    @Override
    public void onDataEmpty() {
        listView.loadCache();
    }

    @Override
    public void onError(String errMsg) {
        listView.loadCache();
    }

    @Override
    public void onNoNetConnection() {
        TemaiLog.logErrorWithTag("Recommend",
                "onNoNetConnection");
        listView.loadCache();
    }

    @Override
    public void onSuccess(Object obj) {
        handleHeader((RecommendHeaderBean) obj);
    }
}
