/*
 * Feeds the pull-to-refresh list. A refresh replaces the header and restarts paging at page 0 of
 * the first indicator's category. Load-more asks synchronously for the page after selectedIndex,
 * after first handling noMoreData and a missing category.
 */
package com.cytetor.recommend;

import com.cytetor.R;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.lib.view.pulltorefresh.OnFooterRefreshListener;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

/**
 * Pull-to-refresh source. Refresh fetches the header again, and load-more fetches the next page of
 * the current category; both wait for the server on the loader's thread.
 */
class PullRefreshCallback implements OnFooterRefreshListener<Object, Object> {

    final RecommendPullToRefreshListView listView;

    PullRefreshCallback(RecommendPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public Object loadRefreshData() {
        return listView.requestHeaderSync();
    }

    @Override
    public void onRefreshLoaded(Object result) {
        // Only a header with a non-empty indicator list and a non-null first id restarts the list;
        // otherwise the old header and category stay.
        if (result != null && ((RecommendHeaderBean) result).categoryIndicator != null && ((RecommendHeaderBean) result).categoryIndicator.size() > 0) {
            String cateId = ((RecommendHeaderBean) result).categoryIndicator.get(0).categoryId;
            if (cateId != null) {
                // Resetting noMoreData and firstLoad lets load-more work again and makes the
                // carousel filter run against the new first items.
                listView.noMoreData = false;
                listView.firstLoad = true;
                listView.headerBean = (RecommendHeaderBean) result;
                TemaiLog.logInfoWithTag("onPostExcuteRefresh", cateId);
                listView.requestCategoryPage(cateId, 0, null, false);
            }
        }
    }

    @Override
    public Object loadMoreData() {
        CategoryBean ret = null;

        if (listView.noMoreData) {
            // 提示
            ToastUtils.showToast(listView.getContext(), listView.getResources().getString(R.string.noMoreData));
        } else {
            if (listView.category == null) {
                // 当category为空时重新加载header
                loadRefreshData();
            } else {
                // selectedIndex is the last page merged; after pages 0 and 1 it is 1, so page 2 is
                // requested.
                ret = listView.requestCategorySync(listView.selectedIndex + 1);
            }
        }

        // Null when no page was fetched; onLoadMoreLoaded ignores the result either way.
        return ret;
    }

    @Override
    public void onLoadMoreLoaded(Object result) {

    }
}
