/*
 * Opens the brand group list for the product at a fixed list position when the view is clicked.
 */
package com.cytetor.recommend;

import android.view.View;

import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

class ProductClickListener implements View.OnClickListener {

    final RecommendPullToRefreshListView listView;
    private final int position;

    ProductClickListener(RecommendPullToRefreshListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Outside test mode the click proceeds only if the list holds at least position + 1 items;
        // for example, position 4 needs five items. In test mode the list is read without these
        // checks.
        if (Constant.isTestMode() || (listView.category != null && listView.category.detailItemList != null && listView.category.detailItemList.size() >= position + 1)) {
            CategoryDetailItem item = listView.category.detailItemList.get(position);

            ActivityLauncher.openBrandGroupList(listView.getContext(), item.productId);
        }
    }
}
