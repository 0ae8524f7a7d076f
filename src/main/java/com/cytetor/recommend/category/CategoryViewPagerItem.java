/*
 * One page of the category pager. setData only stores the CategoryBean. The first onShow inflates
 * a product card for each detail item, adds the cards to this layout and then reports through the
 * loading callback, which must be set before that first show.
 */
package com.cytetor.recommend.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.lib.view.ShowHideCallback;

import java.util.ArrayList;

public class CategoryViewPagerItem extends LinearLayout implements ShowHideCallback<CategoryBean> {
    private CategoryBean categoryBean;
    /**
     * Keeps cards from being added twice; after the first show, later calls do nothing, even if
     * setData has given new data.
     */
    private boolean loaded;
    private LoadingFinishCallback loadingFinishCallback;

    public CategoryViewPagerItem(Context context) {
        super(context);
    }

    public CategoryViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addDetailItems(ArrayList<CategoryDetailItem> detailItems) {
        // A null list adds no cards and also skips the callback.
        if (detailItems == null) {
            return;
        }
        for (int i = 0; i < detailItems.size(); i++) {
            CategoryDetailItemView viewPagerItemView = (CategoryDetailItemView) View.inflate(getContext(),
                    R.layout.category_detail_item_layout, null);
            viewPagerItemView.setData(detailItems.get(i));
            // Each card gets its own listener, and every listener opens the same product list.
            viewPagerItemView.setOnClickListener(new CategoryItemClickListener(this));
            this.addView(viewPagerItemView);
        }
        if (loadingFinishCallback != null) {
            loadingFinishCallback.onLoadingFinish();
        }
    }

    @Override
    public void onShow() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (loaded) {
                return;
            }
            loaded = true;
            // setData must have been called before the first show, since the bean is read here.
            addDetailItems(categoryBean.detailItemList);
        }
    }

    @Override
    public void onHide() {

    }

    public void setData(CategoryBean object) {
        categoryBean = object;
    }

    public void setLoadingFinishCallBack(LoadingFinishCallback loadingFinishCallback) {
        this.loadingFinishCallback = loadingFinishCallback;
    }
}
