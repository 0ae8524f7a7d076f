/*
 * Writes one RecommendHeaderBean to StorageUtils2.recommendHeaderPath when the thread is started,
 * so the save runs off the caller's thread. The listView it holds is not read by run.
 */
package com.cytetor.recommend;

import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.util.StorageUtils2;

class HeaderSaveThread extends Thread {

    private final RecommendHeaderBean headerBean;
    final RecommendPullToRefreshListView listView;

    HeaderSaveThread(RecommendPullToRefreshListView listView, RecommendHeaderBean headerBean) {
        this.listView = listView;
        this.headerBean = headerBean;
    }

    @Override
    public void run() {
        StorageUtils2.saveObject(headerBean, StorageUtils2.recommendHeaderPath);
    }
}
