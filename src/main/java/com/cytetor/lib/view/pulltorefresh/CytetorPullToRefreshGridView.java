package com.cytetor.lib.view.pulltorefresh;

/**
 * Makes the base grid wrapper build a CytetorGridView in place of a plain MyGridView.
 */
public class CytetorPullToRefreshGridView<Refresh, Loading> extends
        PullToRefreshGridView<Refresh, Loading> {

    @Override
    protected MyGridView<Refresh, Loading> getMyGridView() {
        return new CytetorGridView<Refresh, Loading>(getContext());
    }
}
