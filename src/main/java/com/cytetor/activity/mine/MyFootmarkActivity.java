/*
 * Lists browsing records (footmarks) in a pull-to-refresh list. onReload starts FootmarkLoader on
 * a new thread, and initStatusViews moves to the next page and starts FootmarkPageLoader the same
 * way. initTitleBar renders footmarks and totalCount: either the list with a total line whose
 * count is coloured red, or an empty page whose button opens the home screen. Because initTitleBar
 * touches views, it has to run on the main thread, which is where handler is bound.
 */
package com.cytetor.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.adapter.FootmarkAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.util.ActivityLauncher;

import java.util.List;

/**
 * 我的足迹
 */
public class MyFootmarkActivity extends BaseActivity implements View.OnClickListener {

	private View bodyView3, emptyContent;
	private TextView totalText;
	private PullableListView listView;

	PullToRefreshLayout refreshLayout;
	FootmarkAdapter adapter;
	DatabaseManager userManager;

	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it run
	 * where views may be changed.
	 */
	Handler handler = new Handler();

	List<FootmarkBean> footmarks;
	/**
	 * page counts from 1. initStatusViews increments it before starting the page loader, so the
	 * first extra load sees page 2.
	 */
	int page = 1, pageSize = 20, totalCount = 0,
			pendingId = -1;
	boolean loading = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_my_footmark);
		setTabName(getResources().getString(R.string.title_my_footmark));
		userManager = DatabaseManager.getInstance();

		bodyView3 = findViewById(R.id.body);
		emptyContent = findViewById(R.id.empty_content);

		totalText = (TextView) findViewById(R.id.total);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.listview);
		listView.setPullableType(2);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemClickListener);
		onReload();
	}


	final void initTitleBar() {

		// A null list, as before any load has finished, takes the empty branch just like zero
		// records.
		if (footmarks != null && footmarks.size() > 0) {// 有足迹记录
			bodyView3.setVisibility(View.VISIBLE);
			emptyContent.setVisibility(View.GONE);
			// The shown figure is totalCount, which is kept apart from footmarks.size().
			String content = String.format(getResources().getString(R.string.tip_footmark),
					totalCount);
			SpannableStringBuilder ssb = new SpannableStringBuilder(content);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
			// This assumes tip_footmark puts the number at offset 5. The span covers as many
			// characters as totalCount has digits; for example, a total of 20 records colours offsets
			// 5–6 (end 7).
			ssb.setSpan(span, 5, String.valueOf(totalCount).length() + 5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			totalText.setText(ssb);

			// The adapter is created once and reused, so a new page only replaces its data.
			if (adapter == null) {
				adapter = new FootmarkAdapter(this);
			}
			listView.setAdapter(adapter);
			adapter.setData(footmarks);

		} else {// 没有足迹

			bodyView3.setVisibility(View.GONE);
			emptyContent.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) findViewById(R.id.empty_icon);
			img.setImageResource(R.drawable.ic_footmark_null);
			TextView tip = (TextView) findViewById(R.id.empty_tip);
			tip.setText(getResources().getString(R.string.tip_empty_footmark));
			Button button = (Button) findViewById(R.id.empty_btn);
			button.setOnClickListener(this);
		}
	}

	@Override
	protected void onReload() {
		super.onReload();
		new Thread(new FootmarkLoader(this)).start();
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener itemClickListener =new FootmarkItemClickListener(this);

	/**
	 * 加载下一页
	 */
	protected void initStatusViews() {
		// The increment happens before Thread.start, so the new thread is guaranteed to see the
		// updated page.
		page++;
		new Thread(new FootmarkPageLoader(this)).start();

	}

	private PullRefreshListener refreshListener=new FootmarkRefreshListener(this);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.empty_btn: {// 转到首页

			ActivityLauncher.openHome(MyFootmarkActivity.this);

			break;
		}

		}
	}

}
