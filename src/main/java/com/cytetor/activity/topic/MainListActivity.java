/*
 * Shows a pull-to-refresh product list backed by TopicCalendarAdapter, loaded from the main index
 * URL at start and extended by pulls against topDownPullUrl. onCreate reads an optional product id
 * from the intent, sets up the list and the Volley queue, then calls onReload. onSuccess parses
 * each response into products. A first load resets productPages and sends message 1 to uiHandler;
 * a pull adds the page at the front or back of productPages, depending on loadNewer, and slides
 * out the list header or footer. The callbacks tell the request kinds apart by comparing the
 * requestUrl reference with the Constant fields.
 */
package com.cytetor.activity.topic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.TopicCalendarAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.TextRequest;
import com.cytetor.bean.totaytopics.TopicMainMsg;
import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.lib.view.pulltorefresh.OnFooterRefreshListener;
import com.cytetor.lib.view.pulltorefresh.PullToRefreshListView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class MainListActivity extends BaseActivity implements
		com.cytetor.api.ResultCallback {

	TopicCalendarAdapter adapter;

	RequestQueue requestQueue;

	ApiClient dataLoader;

	ArrayList<TopicMainProductMsg> products;

	// 标大类的listview
	PullToRefreshListView listView;

	// true 时加载更新的数据，false 时加载更早的数据
	boolean loadNewer = true;

	private boolean loading = false;

	/**
	 * Content view height, re-read on each focus change and passed to the adapter by refreshList.
	 */
	private int contentHeight;

	/**
	 * Product id from the "data" extra; after the first load, a matching product is moved to
	 * position 0.
	 */
	private String targetProductId;

	private ImageView calendarButton;

	private View.OnClickListener calendarClickListener = new MainListCalendarClickListener(
			this);

	// 下拉刷新和上拉加载
	OnFooterRefreshListener<Object, Object> refreshListener = new MainListPullCallback(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new MainListItemClickListener(
			this);

	/**
	 * Receives message 1 after a first load, and is passed to the list's slide-out calls after
	 * pulls.
	 */
	Handler uiHandler = new MainListHandler(this);

	// 保留历史的多个页面
	LinkedList<ArrayList<TopicMainProductMsg>> productPages = new LinkedList<ArrayList<TopicMainProductMsg>>();

	private void initNetwork() {
		requestQueue = Volley.newRequestQueue(this);
		dataLoader = ApiClient.getInstance();
		dataLoader.setListener(this);
	}

	private int sdkVersion = android.os.Build.VERSION.SDK_INT;

	/**
	 * 获取主体内容高度
	 */
	private int initTitleBar() {
		// Returns the window content view's current height, which is 0 until that view has been
		// laid out.
		View contentView = getWindow().findViewById(android.R.id.content);
		return contentView.getHeight();
	}

	private void refreshCartCount() {
		// Creates the adapter and configures the list: no divider, cache colour hint 0, header and
		// footer arrows, and item-click and pull listeners. Must run after setContentView.
		adapter = new TopicCalendarAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.main_listview);
		calendarButton = (ImageView) findViewById(R.id.calendar);
		calendarButton.setOnClickListener(calendarClickListener);

		listView.setVisibility(View.VISIBLE);

		listView.setDivider(null);

		listView.setCacheColorHint(0);

		listView.setHeaderImageArrow(R.drawable.ic_list_pull);

		listView.setFooterImageArrow(R.drawable.ic_list_refresh);

		listView.setOnItemClickListener(itemClickListener);

		listView.setOnPullRefreshListener(refreshListener);

		listView.setAdapter(adapter);
	}

	/**
	 * 刷新
	 */
	final void refreshList() {
		// On API levels up to KITKAT_WATCH, the list fades in over 200 ms and keeps full opacity
		// afterwards (setFillAfter).
		if (sdkVersion <= Build.VERSION_CODES.KITKAT_WATCH) {
			AlphaAnimation anima = new AlphaAnimation(0, 1);
			anima.setDuration(200);
			anima.setFillAfter(true);
			listView.startAnimation(anima);

		}
		// Sets the adapter again, then gives it contentHeight and the products most recently
		// parsed in onSuccess.
		listView.setAdapter(adapter);

		adapter.setContentHeight(contentHeight);
		adapter.setItems(products);
		adapter.notifyDataSetChanged();
	}

	private void refreshData() {
		// Does nothing before refreshCartCount has created the adapter.
		if (adapter != null) {
			showBody();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onReload() {
		// Requests the main index with no parameters and no connectivity check. onSuccess treats
		// this URL as a first load.
		String action = Constant.todayMainIndexUrl;
		TextRequest req = dataLoader.createRequestWithCallback(action, null,
				this);
		requestQueue.add(req);
		requestQueue.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setShowLoadingFirst(true);
		setContentView(R.layout.activity_main_list);
		setTabName(getResources().getString(R.string.title_today_main));

		Intent intent = getIntent();
		// The optional "data" extra names a product to bring to the front after the first load.
		if (intent.hasExtra("data")) {
			targetProductId = intent.getStringExtra("data");
		}

		refreshCartCount();
		initNetwork();
		onReload();
	}

	@Override
	public void onDataEmpty(String requestUrl) {
		// An empty pull result ends the pull (refreshComplete when loading newer data,
		// loadComplete when loading older data) and shows a toast. An empty result for any other
		// URL shows the no-network or load-fail state, depending on connectivity.
		if (requestUrl == Constant.topDownPullUrl) {
			if (loadNewer) {
				Toast.makeText(MainListActivity.this, "没有更新数据", Toast.LENGTH_SHORT)
						.show();
				listView.refreshComplete();
				refreshData();
			} else {
				Toast.makeText(MainListActivity.this, "没有更早数据",
						Toast.LENGTH_SHORT).show();
				listView.loadComplete();
				refreshData();
			}
		} else {
			boolean hasNetwork = CommonUtils.isNetworkConnected(this);
			if (!hasNetwork) {
				showNoNetwork();
			} else {
				showLoadFail();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onError(String err, String requestUrl) {
		// A failed pull only ends the pull and redraws. Any other failure shows the no-network or
		// load-fail state.
		if (requestUrl == Constant.topDownPullUrl) {
			if (loadNewer) {
				listView.refreshComplete();
			} else {
				listView.loadComplete();
			}
			refreshData();
		} else {
			boolean hasNetwork = CommonUtils.isNetworkConnected(this);
			if (!hasNetwork) {
				showNoNetwork();
			} else {
				showLoadFail();
			}
		}

	}

	@Override
	public void onSuccess(String json, String requestUrl) {
		showBody();
		// Every successful response replaces products, whatever its URL; an empty result adds no
		// page.
		TopicMainMsg msg = new Gson().fromJson(json, TopicMainMsg.class);
		products = msg.getResult();

		if (requestUrl == Constant.todayMainIndexUrl && products.size() > 0) {


			// Each product whose id matches targetProductId, ignoring case, is swapped into index
			// 0. With a match at index 3, [a,b,c,t] becomes [t,b,c,a].
			if (!TextUtils.isEmpty(targetProductId)) {
				for (TopicMainProductMsg nm : products) {
					if (nm.getProduct_id().equalsIgnoreCase(targetProductId)) {
						int currentIndex = products.indexOf(nm);
						if (currentIndex != 0) {
							Collections.swap(products, 0, currentIndex);
						}
					}
				}
			}
			// A first load resets the page history to this single page.
			productPages.clear();
			productPages.addFirst(products);
			uiHandler.sendEmptyMessage(1);
			

		} else if (requestUrl == Constant.topDownPullUrl && products.size() > 0) {
			// Newer pages go to the front and older pages to the back, so productPages runs from
			// newest to oldest.
			if (loadNewer) {
				productPages.addFirst(products);
				listView.slideOutHeader(uiHandler);
			} else {
				productPages.addLast(products);
				listView.slideOutFooter(uiHandler);
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Re-reads the height on every focus change, so a value measured after layout replaces the
		// earlier one.
		contentHeight = initTitleBar();
		super.onWindowFocusChanged(hasFocus);
	}
}
