/*
 * Backs a category page's list. The row count is the size of that page's item list, and every row
 * is built by CategoryListFragment.bindItemView.
 */
package com.cytetor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CategoryListAdapter extends BaseAdapter {
    final CategoryListFragment fragment;

    CategoryListAdapter(CategoryListFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public int getCount() {
        // Reports zero rows until the first result sets category, so the list can be bound before
        // any data has loaded.
        if(fragment.category == null || fragment.category.detailItemList == null) {
            return 0;
        }

        return fragment.category.detailItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fragment.bindItemView(convertView, position);
    }
}
