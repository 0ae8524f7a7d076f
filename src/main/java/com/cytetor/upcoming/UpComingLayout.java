/*
 * Screen container for the upcoming-sales list: it wires a pull-to-refresh layout around an
 * UpComingListView, a title, a to-top button and an empty-state panel. Callers feed pages with
 * setData or addData and end pull gestures through setRefreshMode and setLoadMode. The list
 * reports back through StickyTitleCallBack and ShowToTopListener, which receive this layout.
 * onShow and onHide forward visibility to child views through ViewLifecycleUtil.
 */
package com.cytetor.upcoming;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.upcoming.UpComingBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.ViewLifecycleUtil;

public class UpComingLayout extends FrameLayout implements
		ShowHideCallback<UpComingBean> {
	protected int scrollPosition;
	private PullToRefreshLayout refreshLayout;
	private UpComingListView listView;
	private boolean initialized;
	private View emptyLayout;
	TextView titleView;
	String emptyTip;
	int lastPosition = -1;
	protected int currentPosition = -1;
	private View toTopView;

	public UpComingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UpComingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public UpComingLayout(Context context) {
		super(context);

	}
	
	int scrollY;
	/**
	 * Hides the button first, then animates the list back to its first row.
	 */
	protected void scrollToTop() {

		setToTopVisible(false);
		listView.smoothScrollToPosition(0);
	}

	


	void setToTopVisible(boolean visible) {
		if (visible) {
			toTopView.setVisibility(View.VISIBLE);
		} else {
			toTopView.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs once from onFinishInflate; the public methods below dereference these views, so they
	 * must not be called before inflation finishes.
	 */
	private void initViews() {
		if (!initialized) {
			initialized = true;
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			listView = (UpComingListView) findViewById(R.id.upcoming_listView);
			// Transparent background, selector and cache hint plus no divider let the list show
			// the parent's background with no row highlight.
			listView.setBackgroundColor(Color.TRANSPARENT);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			emptyLayout = findViewById(R.id.empty_layout);
			titleView = (TextView) findViewById(R.id.textView_upcoming_title);
			// The title starts hidden with its top margin cleared.
			titleView.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (LayoutParams) titleView
					.getLayoutParams();
			lp.topMargin = 0;
			titleView.setLayoutParams(lp);
			listView.setOnTopCallBack(new StickyTitleCallBack(this));
			listView.setShowToTopCallBack(new ShowToTopListener(this));
			toTopView = findViewById(R.id.imageView_toTop);
			toTopView.setOnClickListener(new ToTopClickListener(this));
			toTopView.setVisibility(View.GONE);
		}
	}

	public int getDataSize() {
		return listView.getDataSize();
	}

	public void addData(UpComingBean upComingBean) {
		listView.appendData(upComingBean);
	}

	public void setData(UpComingBean upComingBean) {
		// A null bean is ignored here, while addData passes its argument to the list unchecked.
		if (upComingBean != null) {
			listView.setData(upComingBean);
		}
	}

	/**
	 * Swaps the refresh layout for the empty panel and fills the panel's icon, tip and button ids
	 * with upcoming-specific content; nothing in this class switches back.
	 */
	public void showEmptyState() {
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		((ImageView) emptyLayout.findViewById(R.id.empty_icon))
				.setImageResource(R.drawable.ic_upcoming_null);
		((TextView) emptyLayout.findViewById(R.id.empty_tip)).setText(getResources().getString(R.string.tip_empty_upcoming));
		((Button) emptyLayout.findViewById(R.id.empty_btn)).setOnClickListener(new HelpClickListener(this));
	}

	/**
	 * Ends a load-more gesture with its result (UpComingPageCallback passes 0 for success).
	 */
	public void setRefreshMode(int mode) {
		refreshLayout.loadMoreFinish(mode);
	}

	/**
	 * Ends a refresh (page 0) gesture with its result.
	 */
	public void setLoadMode(int mode) {
		refreshLayout.refreshFinish(mode);
	}

	public void setOnPullRefreshListener(PullRefreshListener listener) {
		refreshLayout.setOnRefreshListener(listener);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
	}

	/**
	 * Accepts the flag but does nothing with it.
	 */
	public void setHasMore(boolean hasMore) {
	}

	@Override
	public void onShow() {
		ViewLifecycleUtil.dispatchShow(this);
	}

	@Override
	public void onHide() {
		ViewLifecycleUtil.dispatchHide(this);
	}

}
