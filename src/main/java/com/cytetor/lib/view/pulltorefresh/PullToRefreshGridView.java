/*
 * LinearLayout wrapper that forwards adapter, item-click and pull-refresh calls to an inner
 * MyGridView and shows or hides an optional empty view by the adapter's item count. Subclasses
 * choose the grid class by overriding getMyGridView.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class PullToRefreshGridView<Refresh, Loading> extends LinearLayout {

    private MyGridView<Refresh, Loading> gridView;
    private View emptyView;
    
    protected PullToRefreshGridView() {
        super(null);
    }

    public ListAdapter getAdapter() {
        return gridView.getAdapter();
    }

    public GridView getGridView() {
        return gridView;
    }

    protected MyGridView<Refresh, Loading> getMyGridView() {
        return new MyGridView<Refresh, Loading>(getContext());
    }

    /**
     * The empty view is updated only when a new adapter is set, not when the adapter's data
     * changes later. An empty adapter makes it VISIBLE; otherwise it becomes INVISIBLE and keeps
     * its space.
     */
    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
        if (emptyView != null) {
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setOnPullRefreshListener(
            OnListRefreshListener<Refresh, Loading> listener) {
        gridView.setOnPullRefreshListener(listener);
    }
}
