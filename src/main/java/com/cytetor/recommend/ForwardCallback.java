/*
 * Passes a category-page result to a ResultWaiter. onResult hands the bean, or the null sent on
 * empty, error or no network, to setValue for whoever waits on it.
 */
package com.cytetor.recommend;

import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.lib.ResultWaiter;
import com.cytetor.lib.ValueCallback;

class ForwardCallback implements ValueCallback<CategoryBean> {

    private final ResultWaiter callback;
    final PageLoadRunnable pageLoader;

    ForwardCallback(PageLoadRunnable pageLoader, ResultWaiter callback) {
        this.pageLoader = pageLoader;
        this.callback = callback;
    }

    @Override
    public void onResult(CategoryBean result) {
        callback.setValue(result);
    }
}
