/*
 * Opens the product list screen through an implicit intent with a custom action, started from the
 * category page's context; the intent does not say which item was tapped.
 */
package com.cytetor.recommend.category;

import android.content.Intent;
import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryViewPagerItem viewPagerItem;

    CategoryItemClickListener(CategoryViewPagerItem viewPagerItem) {
        this.viewPagerItem = viewPagerItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("productListActivity");
        viewPagerItem.getContext().startActivity(intent);
    }
}
