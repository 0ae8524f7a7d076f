package com.cytetor.lib.view.pulltorefresh;

// 刷新状态枚举类
enum HeaderState {
	/** 下拉刷新 */
	ON_PULL_TO_REFRESH,
	/** 松开刷新 */
	ON_RELEASE_TO_REFRESH,
	/** 正在刷新 */
	ON_REFRESH,
	/** 刷新已结束 */
	ON_REFRESH_COMPLETE;
}
