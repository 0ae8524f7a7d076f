package com.cytetor.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of the recommend list: the detail items of the list's current category, each bound by
 * the list's getDetailView. No category means no rows.
 */
class RecommendListAdapter extends BaseAdapter {

    final RecommendPullToRefreshListView listView;

    RecommendListAdapter(RecommendPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        if (listView.category == null || listView.category.detailItemList == null) {
            return 0;
        }
        return listView.category.detailItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return listView.category.detailItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return listView.getDetailView(convertView, position);
    }
}
