/*
 * Merges one category-page response into the list view's shared state: page 0 replaces the
 * category, and later pages append to it. While more pages exist and a page fell short of ten new
 * items (for page 0, anything but exactly ten), it requests the next page. On the first load after
 * a header it drops carousel entries that repeat the top items. The ValueCallback hears every
 * outcome first, with null on empty, error or no network.
 */
package com.cytetor.recommend;

import com.cytetor.R;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.lib.ValueCallback;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;

class CategoryDataCallback implements DataCallback {

    /**
     * When true, a page-0 result is saved through saveCategory and the no-network toast is
     * skipped.
     */
    private final boolean cacheResult;
    private final ValueCallback callback;
    final RecommendPullToRefreshListView listView;
    private final String categoryId;
    /**
     * 0 means a first page that replaces listView.category; higher values append to it.
     */
    private final int page;

    CategoryDataCallback(RecommendPullToRefreshListView listView, ValueCallback callback, int page, String categoryId, boolean cacheResult) {
        this.listView = listView;
        this.callback = callback;
        this.page = page;
        this.categoryId = categoryId;
        this.cacheResult = cacheResult;
    }

    public void handleCategory(CategoryBean category) {
        if (callback != null) {
            callback.onResult(category);
        }

        // Set from every successful page, so a final short page still blocks later load-more
        // calls.
        this.listView.noMoreData = !category.hasMore;
        if (page == 0) {
            listView.selectedIndex = page;
            listView.category = category;

            // Page 0 reports more data but did not bring exactly ten items, so its size is counted
            // and page 1 is fetched at once. For example, seven items with pageItemCount 0 give 7.
            // The follow-up request reuses the same callback and turns caching off.
            if (category.hasMore && category.detailItemList.size() != 10) {
                listView.pageItemCount = listView.pageItemCount + category.detailItemList.size();
                TemaiLog.logInfoWithTag("fillCategoryList",
                        "数据存在重复，需要再次发起请求，当前页数据量为：" + listView.pageItemCount);
                listView.requestCategoryPage(categoryId,
                        listView.selectedIndex + 1, callback, false);
            } else {
                listView.pageItemCount = 0;
                TemaiLog.logInfoWithTag("fillCategoryList", "数据不存在重复");
            }

            if (listView.categoryCache == null) {
                listView.categoryCache = new HashMap<>();
            }

            // 首页数据保存到本地
            if (cacheResult) {
                listView.saveCategory(category);
            }

            listView.categoryCache.put(categoryId, category);
        } else {
            if (category.hasMore) {
                listView.selectedIndex = page;

                // Counts how much the merged list grew. Continuing the example, 2 more items give
                // 9, which is under ten, so page 2 is fetched; 4 more then give 13, and the count
                // resets to 0.
                int before = listView.category.detailItemList.size();
                listView.category.detailItemList.addAll(category.detailItemList);
                listView.pageItemCount = listView.pageItemCount + (listView.category.detailItemList.size() - before);

                if (listView.pageItemCount < 10) {
                    TemaiLog.logInfoWithTag("fillCategoryList",
                            "数据存在重复，需要再次发起请求，当前页数据量为：" + listView.pageItemCount);
                    listView.requestCategoryPage(categoryId, listView.selectedIndex + 1, callback, false);
                } else {
                    TemaiLog.logInfoWithTag("fillCategoryList",
                            "数据不存在重复");
                    listView.pageItemCount = 0;
                }
            } else {
                // On the last page, items are appended only if there are any. An empty last page
                // leaves selectedIndex on the previous page.
                if (category.detailItemList.size() != 0) {
                    listView.selectedIndex = page;
                    listView.category.detailItemList.addAll(category.detailItemList);
                }
            }
            TemaiLog.logInfoWithTag(Constant.brandGroupListUrl,
                    listView.selectedIndex + "");
        }
        TemaiLog.logInfoWithTag("isFirstData", listView.firstLoad + "");
        // Runs once per header load; PullRefreshCallback sets firstLoad back to true on each
        // refresh.
        if (listView.firstLoad) {
            if (listView.category != null && listView.category.detailItemList != null && listView.headerBean != null && listView.headerBean.carouseList != null) {
                int detailSize = listView.category.detailItemList.size();
                int listCount = detailSize > 5 ? 5 : detailSize;
                // Checks at most the first five items, comparing ids case-insensitively. j--
                // re-checks the slot that the removal shifted the next entry into, so adjacent
                // matches are all removed.
                for (int i = 0; i < listCount; i++) {
                    for (int j = 0; j < listView.headerBean.carouseList.size(); j++) {
                        if (listView.category.detailItemList.get(i).productId.equalsIgnoreCase(listView.headerBean.carouseList.get(j).id)) {
                            listView.headerBean.carouseList.remove(j);
                            j--;
                        }
                    }
                }

                listView.headerView2.setData(listView.headerBean);
            } else {
                listView.headerView2.setData(listView.headerBean);
            }
            listView.firstLoad = false;
        }

        listView.adapter.notifyDataSetChanged();
    }

    /**
     * Marks the end of data for any page. Only an empty page 0 clears the category and redraws, so
     * a later page keeps the items already loaded.
     */
    @Override
    public void onDataEmpty() {
        if (callback != null) {
            callback.onResult(null);
        }
        listView.noMoreData = true;
        if (page == 0) {
            listView.selectedIndex = page;
            listView.category = null;

            listView.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only page 0 sets noMoreData and clears the list; after a failed later page, noMoreData keeps
     * its value.
     */
    @Override
    public void onError(String errMsg) {
        if (callback != null) {
            callback.onResult(null);
        }
        if (page == 0) {
            listView.selectedIndex = page;
            listView.noMoreData = true;
            listView.category = null;

            listView.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoNetConnection() {
        if (callback != null) {
            callback.onResult(null);
        }
        if (page == 0) {
            listView.selectedIndex = page;
            listView.category = null;

            listView.adapter.notifyDataSetChanged();
        }

        // The warning appears only when cacheResult is false.
        if (!cacheResult) {
            ToastUtils.showToast(listView.getContext(),
                    listView.getContext().getResources()
                            .getString(R.string.no_net_remind));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleCategory((CategoryBean) obj);
    }
}
