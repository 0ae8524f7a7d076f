/*
 * Shows the user's followed items in a grid loaded from the server. onCreate registers this
 * activity as the ApiClient listener, and onReload queues a Volley request for the attention list
 * URL, or shows the no-network view when offline. onSuccess parses the reply into attentionList
 * and shows either the grid, with an Edit title action, or an empty page whose button opens the
 * home screen. onDataEmpty goes straight to the empty page, and refreshCartCount re-renders from
 * the adapter and the list's current size.
 */
package com.cytetor.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.adapter.AttentionAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.StatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private View bodyView2, emptyView;
	private GridView gridView;
	/**
	 * Replaced on every successful load. refreshCartCount reads its size to choose between the
	 * grid and the empty page.
	 */
	List<Map<String, Object>> attentionList = new ArrayList<Map<String, Object>>();

	AttentionAdapter adapter;
	private DatabaseManager userManager;
	private RequestQueue requestQueue;
	private ApiClient requestManager;

	/**
	 * Bound to the right title button. That button reads Edit only while items are shown and is
	 * blank on the empty page.
	 */
	private Runnable backAction = new EditToggleRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(true);
		setContentView(R.layout.activity_my_attention);
		setTabName(getResources().getString(R.string.title_my_attention));
		setRightClickAction(backAction);
		userManager = DatabaseManager.getInstance();

		requestQueue = Volley.newRequestQueue(this);
		requestManager = ApiClient.getInstance();
		requestManager.setListener(this);

		bodyView2 = findViewById(R.id.body);
		emptyView = findViewById(R.id.empty_content);
		gridView = (GridView) findViewById(R.id.gridview);

		// A transparent selector hides the default highlight when a grid cell is tapped.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		onReload();
	}

	StatusListener callback = new DeleteCallback(this);
	/**
	 * 显示关注列表
	 */
	private void initStatusViews() {

		bodyView2.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		setRightTitle(getResources().getString(R.string.fun_edit));

		// The adapter is built once and reused, so later loads only hand it a new list.
		if (adapter == null) {
			adapter = new AttentionAdapter(this);
		}
		gridView.setAdapter(adapter);
		adapter.setData(attentionList);
	}

	/**
	 * 没有数据时显示空页面
	 */
	private void initTitleBar() {

		bodyView2.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		setRightTitle("");
		ImageView img = (ImageView) findViewById(R.id.empty_icon);
		img.setImageResource(R.drawable.ic_acttention_null);
		TextView tip = (TextView) findViewById(R.id.empty_tip);
		tip.setText(getResources().getString(R.string.tip_empty_attention));
		Button button = (Button) findViewById(R.id.empty_btn);
		button.setOnClickListener(this);

	}

	/**
	 * Needs adapter to exist, which happens only after a load showed at least one item. Once the
	 * list size reaches 0, the empty page replaces the grid.
	 */
	final void refreshCartCount() {
		adapter.refresh();
		if (attentionList.size() == 0) {
			initTitleBar();
		} else {
			initStatusViews();
		}
	}

	@Override
	protected void onReload() {
		super.onReload();
		// Offline, no request is queued, so onSuccess and onError never fire for this attempt.
		if (CommonUtils.isNetworkConnected(this)) {
			requestQueue.add(ApiClient.getInstance().createRequest(Constant.attentionListUrl, null));
		} else {
			showNoNetwork();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads. The adapter is released only if some
		// load actually created it.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.empty_btn: {// 转到首页
			ActivityLauncher.openHome(MyAttentionActivity.this);
			break;
		}

		}
	}

	@Override
	public void onDataEmpty(String data) {
		showBody();
		initTitleBar();
	}

	@Override
	public void onError(String data, String url) {
		showLoadFail();
	}

	@Override
	public void onSuccess(String data, String url) {
		// A null result from the parser takes the same path as an empty list and shows the empty
		// page.
		attentionList = CollectionParser.parseAttentionList(data);
		showBody();
		if (attentionList != null && attentionList.size() > 0) {
			initStatusViews();
		} else {
			initTitleBar();
		}
	}
}
