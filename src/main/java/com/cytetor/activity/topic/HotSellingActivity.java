/*
 * Shows a paged list of best-selling goods, loaded from Constant.popularUrl, with pull-to-refresh,
 * load more and a back-to-top button. onReload posts pageIndex through a Volley queue with this
 * activity as the ResultCallback; the callbacks then replace or extend goodsList and close the
 * pending gesture. pageIndex starts at 0, so page 0 takes the refresh path and any higher page
 * takes the load-more path. firstLoad keeps the first load on full-screen states until a non-empty
 * page arrives.
 */
package com.cytetor.activity.topic;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.BestSellingAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.BeanParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title:热销商品列表页
 */
public class HotSellingActivity extends BaseActivity implements ResultCallback {
	private ApiClient requestManager;

	private RequestQueue requestQueue;

	// 请求商品列表的起始页数，初始化为0表示从头开始
	int pageIndex = 0;

	/**
	 * Holds all loaded pages in order; a page-0 result replaces the list.
	 */
	List<GoodsBean> goodsList;
	private PullableListView listView;
	private BestSellingAdapter adapter;
	PullToRefreshLayout refreshLayout;
	/**
	 * Set by any empty result; nothing in this class clears it.
	 */
	boolean reachedEnd = false;
	private View toTopView;

	private boolean firstLoad = true;

	/**
	 * 显示或隐藏回到顶部按钮
	 */
	final void setEmptyViewVisible(boolean visible) {
		if (visible) {
			toTopView.setVisibility(View.VISIBLE);
		} else {
			toTopView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载ListView的滚动监听事件
	 */
	private OnVisibilityChangeListener toTopCallback = new HotSellingToTopListener(this);

	/**
	 * Must run after setContentView and before any result arrives, because the callbacks use
	 * refreshLayout and adapter.
	 */
	private void initTitleBar() {

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// 设置刷新监听事件
		refreshLayout.setOnRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.hot_lsitview);
		listView.setVisibility(View.VISIBLE);
		listView.setSelector(new ColorDrawable(0));// 设置点击listitem背景为透明色
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(itemClickListener);
		listView.setShowToTopCallBack(toTopCallback);
		adapter = new BestSellingAdapter(this);
		listView.setAdapter(adapter);

		toTopView = (ImageView) findViewById(R.id.imageView_toTop);
		toTopView.setOnClickListener(new HotSellingToTopClickListener(this));
		toTopView.setVisibility(View.GONE);
	}

	/**
	 * 列表项单击的监听事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HotSellingItemClickListener(this);

	/**
	 * 开始请求商品数据
	 */
	@Override
	protected void onReload() {
		// When offline, the first load shows the no-network screen. After that, a refresh closes
		// with code 1, while a load more also decrements pageIndex, for example from 2 to 1.
		if (!CommonUtils.isNetworkConnected(this)) {
			if (firstLoad)
				showNoNetwork();
			else {
				CommonUtils.runInBackground(getResources().getString(R.string.no_net_remind), this);
				if (pageIndex == 0) {
					refreshLayout.refreshFinish(1);
				} else {
					pageIndex--;
					refreshLayout.loadMoreFinish(1);
				}
			}
			return;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", String.valueOf(pageIndex));
		requestQueue.add(requestManager.createRequestWithCallback(Constant.popularUrl, paramsMap, this));
		requestQueue.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setShowLoadingFirst(true);
		setContentView(R.layout.activity_hot_selling);
		setTabName(getResources().getString(R.string.bestSelling));
		setCartIconEnabled(true);
		initTitleBar();
		// The queue and client are set up before onReload, which uses both.
		requestQueue = Volley.newRequestQueue(this);
		requestManager = ApiClient.getInstance();
		requestManager.setListener(this);
		onReload();
	}

	/**
	 * 接口数据请求成功
	 */
	@Override
	public void onSuccess(String message, String key) {
		if (Constant.popularUrl.equals(key)) {
			List<GoodsBean> list = BeanParser.parseUvGoods(message);
			if (list != null && list.size() > 0) {
				// The null check lets a later page append even when no page-0 list exists; for
				// example, 10 items plus a 10-item page gives the adapter 20.
				if (goodsList == null) {
					goodsList = new ArrayList<GoodsBean>();
				}
				if (pageIndex == 0) {
					goodsList = list;
				} else {
					goodsList.addAll(list);
				}
				adapter.setData(goodsList);

				// The very first success on page 0 has no pull to finish.
				if (pageIndex == 0 && !firstLoad) {
					refreshLayout.refreshFinish(0);
				} else if (pageIndex != 0) {
					refreshLayout.loadMoreFinish(0);
				}
				showBody();
				firstLoad = false;
			} else if (firstLoad) {
				showLoadFail();
				// Returning here skips the showBody call below, so the fail screen stays.
				return;
			} else if (pageIndex == 0) {
				refreshLayout.refreshFinish(1);
			} else {
				refreshLayout.loadMoreFinish(1);
			}
			showBody();
		}
	}

	/**
	 * 数据为空
	 */
	@Override
	public void onDataEmpty(String key) {
		if (key.equals(Constant.popularUrl)) {
			// pageIndex is kept as it is on an empty page, whereas onError decrements it; the
			// refresh closes with code 0 and load more with code 1.
			if (pageIndex == 0 && !firstLoad) {
				refreshLayout.refreshFinish(0);
			} else if (pageIndex != 0) {
				refreshLayout.loadMoreFinish(1);
			}
			if (firstLoad) {
				showLoadFail();
			}
			ToastUtils.showToast(this, getResources().getString(R.string.noMoreData));
			reachedEnd = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter and stops the Volley queue before the base class teardown; each one
		// is null-checked.
		if (adapter != null) {
			adapter.release();
		}
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 数据请求失败
	 */
	@Override
	public void onError(String message, String key) {
		if (key.equals(Constant.popularUrl)) {
			// A failed load more decrements pageIndex, for example from 2 to 1, before closing
			// with code 1.
			if (pageIndex == 0 && !firstLoad) {
				refreshLayout.refreshFinish(1);
			} else if (pageIndex != 0) {
				pageIndex--;
				refreshLayout.loadMoreFinish(1);
			}
			if (firstLoad) {
				showLoadFail();
			}
		}
	}

	/**
	 * 下拉刷新和上拉加载更多的监听事件
	 */
	private PullRefreshListener refreshListener = new HotSellingRefreshListener(this);

	/**
	 * 隐藏回到顶部按钮并滚动到列表顶部
	 */
	protected void initStatusViews() {
		setEmptyViewVisible(false);
		listView.smoothScrollToPosition(0);
	}
}
