package com.cytetor.lib.view.pulltorefresh;

// 加载状态枚举类
enum FooterState {
	/** 上拉加载 */
	ON_PULL_TO_LOADING,
	/** 松开加载 */
	ON_RELEASE_TO_LOADING,
	/** 正在加载 */
	ON_LOADING,
	/** 加载已结束 */
	ON_LOADING_COMPLETE,
	/** 已经加载完所有 */
	NO_MORE_TO_LOADING;
}
