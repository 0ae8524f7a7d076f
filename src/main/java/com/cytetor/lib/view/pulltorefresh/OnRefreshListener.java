package com.cytetor.lib.view.pulltorefresh;

/**
 * The two load methods run on a new background thread. onRefreshLoaded and onLoadMoreLoaded run on
 * the main thread.
 */
public interface OnRefreshListener<Refresh, Loading> {
	/**
	 * 在线程中加载刷新成功的数据，请求数据的具体工作应该放在后台线程处理
	 * 
	 * @return 加载得到的刷新数据
	 */
	public Refresh loadRefreshData();

	/**
	 * 加载刷新成功回调
	 * 
	 * @param result
	 *            加载得到的刷新数据
	 */
	public void onRefreshLoaded(Refresh result);

	/**
	 * 在线程中加载更多成功的数据，请求数据的具体工作应该放在后台线程处理
	 * 
	 * @return 加载得到的更多数据
	 */
	public Loading loadMoreData();

	/**
	 * 加载更多成功回调
	 * 
	 * @param result
	 *            加载得到的更多数据
	 */
	public void onLoadMoreLoaded(Loading result);

}
