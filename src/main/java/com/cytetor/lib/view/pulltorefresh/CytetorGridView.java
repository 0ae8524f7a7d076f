/*
 * Grid host that swaps in CytetorHeader. It gives the header its measured height and grid mode, so
 * the header is hidden by a top margin.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

/**
 * Grid host whose header is the animated CytetorHeader in place of the default arrow-and-text
 * layout.
 */
public class CytetorGridView<Refresh, Loading> extends
        MyGridView<Refresh, Loading> {

    public CytetorGridView(Context context) {
        super(context);
    }

    @Override
    protected void initHeader() {
        // The arrow, text and progress fields stay null. Because this header implements
        // PullCallbacks, MyGridView sends status changes to it and never touches those fields.
        headerView = (ViewGroup) View.inflate(getContext(),
                R.layout.cytetor_header, null);
        CommonUtils.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        ((CytetorHeader) headerView).setMyHeight(headerHeight);
        ((CytetorHeader) headerView).setAsGridViewHeader(true);
    }
}
