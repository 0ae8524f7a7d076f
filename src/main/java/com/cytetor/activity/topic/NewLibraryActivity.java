/*
 * Shows a paged product list from coolStoreRoomUrl in a PullToRefreshLayout, with pull-down
 * refresh, load-more and a scroll-to-top button. currentPage is sent as the "page" parameter. The
 * callbacks use it to choose between finishing a refresh (page 0) and a load-more, and they step
 * it back when a load-more fails. Page 0 replaces goods, while later pages are appended.
 * initialLoad separates the first load, whose failures show full-page states, from later pulls.
 * onActivityResult updates a row's wish flag from the detail result.
 */
package com.cytetor.activity.topic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.SuperiorAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.BeanParser;
import com.cytetor.api.TextRequest;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLibraryActivity extends BaseActivity implements
		com.cytetor.api.ResultCallback {

	private PullableListView listView;

	private View toTopButton;

	// 接口请求队列
	private RequestQueue requestQueue;

	// Api接口：下载数据
	private ApiClient dataLoader;

	private SuperiorAdapter adapter;

	private int pageSize = 10; // 每页加载10篇

	/**
	 * Zero-based page sent with each request: 0 refreshes and replaces goods, while higher pages
	 * append. A failed load-more steps it back by one so a retry asks for the same page.
	 */
	int currentPage = 0;

	/**
	 * Set when a page comes back empty; nothing in this class clears it.
	 */
	boolean noMoreData = false;

	private boolean initialLoad = true; // 启动Activity时首次加载数据

	private OnVisibilityChangeListener scrollToTopListener = new NewLibraryToTopListener(
			this);

	// 下拉刷新
	PullToRefreshLayout refreshLayout;

	// All data
	List<GoodsBean> goods;

	

	// 列表条目点击
	private AdapterView.OnItemClickListener itemClickListener = new NewLibraryItemClickListener(this);

	/**
	 * Wires the pull layout, list, adapter and to-top button. Must run after setContentView and
	 * before onReload, because the callbacks use refreshLayout and adapter. The button starts
	 * hidden.
	 */
	private void initTitleBar() {

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		// 为下拉刷新控件设置监听器
		refreshLayout.setOnRefreshListener(refreshListener);

		listView = (PullableListView) this.findViewById(R.id.superior_lsitview);

		listView.setVisibility(View.VISIBLE);

		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(itemClickListener);

		listView.setShowToTopCallBack(scrollToTopListener);

		adapter = new SuperiorAdapter(this);

		listView.setAdapter(adapter);

		toTopButton = (ImageView) findViewById(R.id.imageView_toTop);

		toTopButton.setOnClickListener(new NewLibraryToTopClickListener(this));

		toTopButton.setVisibility(View.GONE);

	}

	/**
	 * On the first load, being offline shows the no-network state. Later, it shows a message and
	 * ends the pending refresh or load-more, stepping currentPage back after a load-more. When
	 * online, it requests the current page.
	 */
	@Override
	protected void onReload() {
		// 刷新跟新页面是，进入这里
		boolean hasNetwork = CommonUtils.isNetworkConnected(this);

		if (!hasNetwork) {
			if (initialLoad) {
				showNoNetwork();
			} else {
				CommonUtils.runInBackground(getResources().getString(R.string.no_net_remind), this);
				if (currentPage == 0) {
					refreshLayout.refreshFinish(1);
				} else {
					currentPage--;
					refreshLayout.loadMoreFinish(1);
				}
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(currentPage));
			TextRequest req = dataLoader.createRequestWithCallback(Constant.coolStoreRoomUrl,
					params, this);
			requestQueue.add(req);
			requestQueue.start();
		}
	}

	/**
	 * GONE when hidden, so the button takes no space.
	 */
	final void setToTopVisible(boolean visible) {
		if (visible) {
			toTopButton.setVisibility(View.VISIBLE);
		} else {
			toTopButton.setVisibility(View.GONE);
		}
	}

	// 下拉刷新时，调用的接口
	private PullRefreshListener refreshListener = new NewLibraryRefreshListener(this);

	/**
	 * For request code 1007 with RESULT_OK, an in-range position and an isCollection of 0 or 1 set
	 * that item's wish flag to false or true; any other value leaves it unchanged but still
	 * redraws. For example, position 2 with isCollection 1 marks goods[2] as wished.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 检测有无操作收藏
		if (requestCode == 1007
				&& resultCode == RESULT_OK && data != null) {
			if (data.hasExtra("position")) {
				int position = data.getIntExtra("position", -1);
				if (position != -1 && goods != null && position < goods.size()
						&& adapter != null) {
					int isCollection = data.getIntExtra("isCollection", -1);
					if (isCollection == 0) {
						goods.get(position).setWish(false);
					} else if (isCollection == 1) {
						goods.get(position).setWish(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setShowLoadingFirst(true);
		setContentView(R.layout.activity_superior_products);

		setTabName(getResources().getString(R.string.title_new));
		setCartIconEnabled(true);

		initTitleBar();

		// The queue and loader are created after initTitleBar and before onReload, which needs
		// both.
		requestQueue = Volley.newRequestQueue(this);

		dataLoader = ApiClient.getInstance();

		dataLoader.setListener(this);

		onReload();

	}

	/**
	 * An empty page 0 after the first load ends the refresh; any other empty page, including the
	 * first load, ends the load-more with code 1. A first-load empty result also shows load-fail.
	 * Every case shows the no-more-data toast and sets noMoreData.
	 */
	@Override
	public void onDataEmpty(String requestUrl) {
		if (requestUrl.equals(Constant.coolStoreRoomUrl)) {
			if (currentPage == 0&&!initialLoad) {
				refreshLayout.refreshFinish(0);
			} else {
				refreshLayout.loadMoreFinish(1);
			}
			if (initialLoad) {
				showLoadFail();
			}
			ToastUtils.showToast(this, getResources().getString(R.string.noMoreData));
			noMoreData = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * After the first load, a failure at page 0 ends the refresh, while a later page is stepped
	 * back and ends the load-more. A first load at page 0 finishes no pull and only shows
	 * load-fail.
	 */
	@Override
	public void onError(String err, String requestUrl) {
		if (requestUrl.equals(Constant.coolStoreRoomUrl)) {
			if (currentPage==0&&!initialLoad) {
				refreshLayout.refreshFinish(1);
			}else if(currentPage!=0){
				currentPage--;
				refreshLayout.loadMoreFinish(1);
			}

			if (initialLoad) {
				showLoadFail();
			}
		}
	}

	@Override
	public void onSuccess(String json, String requestUrl) {
		if (Constant.coolStoreRoomUrl.equals(requestUrl)) {
			

			// Parses the page and passes whether the user is logged in.
			List<GoodsBean> coolGoods = BeanParser.parseCoolGoods(json, LoginSession.isLoggedIn(this));

			if (coolGoods != null && coolGoods.size() > 0) {

				if (goods == null) {
					goods = new ArrayList<GoodsBean>();
				}

				// Page 0 replaces goods with the new list, and later pages append to it. For
				// example, 10 loaded items plus a page of 10 give 20.
				if (currentPage == 0) {
					goods = coolGoods;
				} else {
					goods.addAll(coolGoods);
				}

				adapter.setItems(goods);

				// On the first load at page 0, no refresh or load-more is finished.
				if (currentPage == 0&&!initialLoad) {
					refreshLayout.refreshFinish(0);
				} else if(currentPage!=0){
					refreshLayout.loadMoreFinish(0);
				}
				showBody();
				// Cleared only after a non-empty page, so an empty or failed first load keeps the
				// full-page states.
				initialLoad = false;
			} else {
				// A null or empty list on the first load shows load-fail and stops. Later, it ends
				// the refresh or load-more with code 1 and leaves currentPage unchanged.
				if (initialLoad) {
					showLoadFail();
					return;
				}
				if (currentPage == 0) {
					refreshLayout.refreshFinish(1);
				} else {
					refreshLayout.loadMoreFinish(1);
				}
			}

			showBody();
		}
	}

	/**
	 * Hides the to-top button and smoothly scrolls the list back to its first item.
	 */
	protected void initStatusViews() {
		this.setToTopVisible(false);
		this.listView.smoothScrollToPosition(0);
	}
}
