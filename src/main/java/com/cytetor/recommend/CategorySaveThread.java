/*
 * Writes one CategoryBean to StorageUtils2.recommendListPath when the thread is started, so the
 * save runs off the caller's thread. The listView it holds is not read by run.
 */
package com.cytetor.recommend;

import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.util.StorageUtils2;

class CategorySaveThread extends Thread {

    private final CategoryBean categoryBean;
    final RecommendPullToRefreshListView listView;

    CategorySaveThread(RecommendPullToRefreshListView listView, CategoryBean categoryBean) {
        this.listView = listView;
        this.categoryBean = categoryBean;
    }

    @Override
    public void run() {
        StorageUtils2.saveObject(categoryBean, StorageUtils2.recommendListPath);
    }
}
