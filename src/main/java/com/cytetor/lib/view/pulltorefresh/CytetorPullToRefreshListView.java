/*
 * List host with the CytetorHeader and a scroll callback that reports whether the first visible
 * position has reached showTopNum.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.R;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.util.CommonUtils;

public class CytetorPullToRefreshListView<Refresh, Loading> extends
		PullToRefreshListViewSepcialFooter<Refresh, Loading> {

	public CytetorPullToRefreshListView(Context context) {
		super(context);
	}

	@Override
	protected void initHeader() {
		// Replaces the default header with CytetorHeader and hides it with a negative top
		// padding equal to its measured height.
		headerView = (ViewGroup) View.inflate(getContext(), R.layout.cytetor_header, null);
		CommonUtils.measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.invalidate();
		setOverScrollMode(OVER_SCROLL_NEVER);
		((CytetorHeader) headerView).setMyHeight(headerHeight);
		addHeader();
	}

	private int showTopNum = 10;
	private OnVisibilityChangeListener showToTopCallBack;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (showToTopCallBack != null) {
			int first = getFirstVisiblePosition();
			// Reported on every scroll change, not only when the answer changes. Example: with the
			// default of 10, position 9 reports false and position 10 reports true.
			showToTopCallBack.onVisibilityChanged(first >= showTopNum);
		}
	}

	public void setShowToTopCallBack(OnVisibilityChangeListener showToTopCallBack) {
		this.showToTopCallBack = showToTopCallBack;
	}

	public void setShowTopNum(int num) {
		showTopNum = num;
	}
}
