/*
 * Lets a header view replace the default text, arrow and progress updates during a
 * pull-to-refresh.
 */
package com.cytetor.lib.view.pulltorefresh;

/** 用来自定义刷新过程中的头部视图 */
public interface PullCallbacks {
	public void onPullToRefresh();

	public void onReleaseToRefresh();

	public void onRefresh();

	public void onRefreshComplete();

	public void onPaddingChanged(int left, int top, int right, int bottom);
}
