/*
 * Scroll view that turns a drag past the top into a refresh and a drag past the bottom into a
 * load-more. onTouchEvent tracks finger travel, reveals the header or footer through padding, and
 * moves HeaderState and FooterState between pull and release. On release, rollHeader or rollFooter
 * shows the busy state and starts a worker thread that calls the listener. Its result runnable
 * comes back through postToMainThread and hides the view again.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

public class PullToRefreshScrollView<Refresh, Loading> extends ScrollView {

	private ImageView headerArrow, footerArrow;
	private TextView headerText, footerText;
	protected ViewGroup headerView;
	private ViewGroup footerView;
	private boolean headerDragging, footerDragging, listenerAttached;
	private boolean noMoreLoadStarted;
	private RotateAnimation rotateUp, rotateDown;
	private LinearLayout container;
	/**
	 * Finger Y where the current drag began; -1 means no origin yet, so the next move event
	 * records one.
	 */
	private float dragStartY;
	private ProgressBar headerProgress;
	private View footerProgress;
	/**
	 * The idle header has top padding -headerHeight; padding 0 shows it fully.
	 */
	protected int headerHeight;
	private int footerHeight;
	private HeaderState headerState;
	private FooterState footerState;
	OnRefreshListener<Refresh, Loading> listener;

	final void postToMainThread(Runnable runnable) {
		new Handler(this.getContext().getMainLooper()).post(runnable);
	}

	/**
	 * Ends a header drag. Returns true only when the header was in release state, after
	 * rollHeader; otherwise it snaps a moved header back to hidden.
	 */
	private boolean releaseHeader() {
		boolean release = false;
		headerDragging = false;
		dragStartY = -1;
		if (headerState == HeaderState.ON_RELEASE_TO_REFRESH) {
			rollHeader();
			release = true;
		} else if (headerView.getPaddingTop() != -headerHeight) {
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerView.invalidate();
		}
		return release;
	}

	private boolean releaseFooter() {
		boolean release = false;
		footerDragging = false;
		dragStartY = -1;
		if (footerState == FooterState.ON_RELEASE_TO_LOADING) {
			rollFooter();
			release = true;
		} else if (footerView.getPaddingBottom() != -footerHeight) {
			footerView.setPadding(0, 0, 0, -footerHeight);
			footerView.invalidate();
		}
		return release;
	}

	/**
	 * Does nothing when already in pull state, so repeated move events keep the arrow still;
	 * rotateDown runs only when coming back from release.
	 */
	private void setHeaderPullState() {
		if (headerState != HeaderState.ON_PULL_TO_REFRESH) {
			if (headerView instanceof PullCallbacks) {
				((PullCallbacks) headerView).onPullToRefresh();
			} else {
				headerText.setText(R.string.pull_to_refresh);
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				if (headerState == HeaderState.ON_RELEASE_TO_REFRESH) {
					headerArrow.startAnimation(rotateDown);
				}
			}
			headerState = HeaderState.ON_PULL_TO_REFRESH;
		}
	}

	private void setFooterPullState() {
		if (footerState != FooterState.ON_PULL_TO_LOADING) {
			footerText.setText(R.string.pull_to_loading);
			footerArrow.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			if (footerState == FooterState.ON_RELEASE_TO_LOADING) {
				footerArrow.startAnimation(rotateDown);
			}
			footerState = FooterState.ON_PULL_TO_LOADING;
		}
	}

	private void setHeaderReleaseState() {
		if (headerState != HeaderState.ON_RELEASE_TO_REFRESH) {
			if (headerView instanceof PullCallbacks) {
				((PullCallbacks) headerView).onReleaseToRefresh();
			} else {
				headerText.setText(R.string.release_to_refresh);
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				headerArrow.startAnimation(rotateUp);
			}
			headerState = HeaderState.ON_RELEASE_TO_REFRESH;
		}
	}

	private void setFooterReleaseState() {
		if (footerState != FooterState.ON_RELEASE_TO_LOADING) {
			footerText.setText(R.string.release_to_loading);
			footerArrow.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerArrow.startAnimation(rotateUp);
			footerState = FooterState.ON_RELEASE_TO_LOADING;
		}
	}

	/**
	 * Needs listenerAttached and a listener. The state check only guards the busy UI, header at
	 * padding 0 and scrolled to top; the thread starts either way.
	 */
	private void rollHeader() {
		if (listenerAttached && listener != null) {
			if (headerState != HeaderState.ON_REFRESH) {
				if (headerView instanceof PullCallbacks) {
					((PullCallbacks) headerView).onRefresh();
				} else {
					headerText.setText(R.string.on_refresh);
					headerArrow.clearAnimation();
					headerArrow.setVisibility(View.GONE);
					headerProgress.setVisibility(View.VISIBLE);
				}
				headerView.setPadding(0, 0, 0, 0);
				scrollTo(0, 0);
				headerState = HeaderState.ON_REFRESH;
			}

			new ScrollRefreshThread(this).start();
		}
	}

	/**
	 * Shows the footer fully and scrolls to the bottom, measured height minus visible height,
	 * before ScrollLoadThread runs loadMoreData.
	 */
	private void rollFooter() {
		if (listenerAttached && listener != null) {
			if (footerState != FooterState.ON_LOADING) {
				footerText.setText(R.string.on_loading);
				footerArrow.clearAnimation();
				footerArrow.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				footerView.setPadding(0, 0, 0, 0);
				scrollTo(0, (int) (getScrollViewHeight() - getHeight()));
				footerState = FooterState.ON_LOADING;
			}
			if (listener != null) {
				new ScrollLoadThread(this).start();
			}
		}
	}

	/**
	 * Run by ScrollRefreshResultRunnable. setHeaderPullState comes first so headerState leaves
	 * ON_REFRESH and onTouchEvent stops consuming every event.
	 */
	final void onHeaderRefreshComplete() {
		setHeaderPullState();
		if (headerView instanceof PullCallbacks) {
			((PullCallbacks) headerView).onRefreshComplete();
		} else {
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerView.invalidate();
		}
	}

	/**
	 * Also moves footerState out of NO_MORE_TO_LOADING into pull state, which setNoMoreToLoading
	 * relies on.
	 */
	final void onFooterLoadComplete() {
		setFooterPullState();
		footerView.setPadding(0, 0, 0, -footerHeight);
		footerView.invalidate();
	}

	private boolean isAtTop() {
		return getScrollY() == 0;
	}

	/**
	 * Exact match only: with getScrollViewHeight 2000 and getHeight 800, the bottom is scrollY
	 * 1200.
	 */
	private boolean isAtBottom() {
		return getScrollY() == getScrollViewHeight() - getHeight();
	}

	protected LinearLayout getContainer() {
		return container;
	}

	protected float getScrollViewHeight() {
		CommonUtils.measureView(this);
		return getMeasuredHeight();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!listenerAttached) {
			return super.onTouchEvent(event);
		}

		// A gesture starts at most one no-more load; any event but a move begins a new one.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			noMoreLoadStarted = false;
		}

		// While a refresh or load runs, every event is consumed, so no new drag can start.
		if (headerState == HeaderState.ON_REFRESH || footerState == FooterState.ON_LOADING) {
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down at the top claims the gesture for the header; the footer is tried only when
			// that check fails.
			if (!headerDragging && isAtTop()) {
				headerDragging = true;
				return true;
			}
			if (!footerDragging && isAtBottom()) {
				footerDragging = true;
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (releaseHeader() || releaseFooter()) {
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Finger travel is divided by this, so the header moves one pixel per three pixels of
			// drag.
			int dragThreshold = 3;
			if (!headerDragging && isAtTop()) {
				headerDragging = true;
			}
			if (headerDragging) {
				if (dragStartY == -1) {
					dragStartY = event.getY();
				}
				// Example: headerHeight 150 and 300 px of drag give 300/3 - 150 = -50, header
				// partly shown in pull state; 450 px give 0, release state.
				int dev = (int) ((event.getY() - dragStartY) / dragThreshold - headerHeight);
				// Below -headerHeight the finger has gone above its start; the drag is dropped and
				// the event scrolls normally.
				if (dev >= -headerHeight) {
					headerView.setPadding(0, dev, 0, 0);
					if (headerView instanceof PullCallbacks) {
						((PullCallbacks) headerView).onPaddingChanged(0, dev, 0, 0);
					}
					headerView.invalidate();
				} else {
					headerDragging = false;
					dragStartY = -1;
					return super.onTouchEvent(event);
				}
				if (dev >= 0) {
					setHeaderReleaseState();
				} else {
					setHeaderPullState();
				}
				return true;
			} else {
				// In the no-more state, each drag at the bottom starts one load thread and the
				// footer is not shown.
				if (footerState == FooterState.NO_MORE_TO_LOADING && isAtBottom()) {
					if (listener != null && !noMoreLoadStarted) {
						noMoreLoadStarted = true;
						new ScrollLoadMoreThread(this).start();
					}
					return super.onTouchEvent(event);
				}

				if (!footerDragging && isAtBottom()) {
					footerDragging = true;
				}
				if (footerDragging) {
					if (dragStartY == -1) {
						dragStartY = event.getY();
					}
					// Sign reversed for upward travel: footerHeight 120 and 360 px up give 120 -
					// 120 = 0, release state.
					int dev = (int) ((-event.getY() + dragStartY) / dragThreshold - footerHeight);
					if (dev >= -footerHeight) {
						footerView.setPadding(0, 0, 0, dev);
						footerView.invalidate();
						scrollTo(0, (int) (getScrollViewHeight() - getHeight()));
					} else {
						footerDragging = false;
						dragStartY = -1;
						return super.onTouchEvent(event);
					}
					if (dev >= 0) {
						setFooterReleaseState();
					} else {
						setFooterPullState();
					}
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置下拉刷新是否处于全部加载的状态
	 * 
	 * @param noMore
	 *            是否已加载完所有内容
	 */
	public void setNoMoreToLoading(boolean noMore) {
		// With true, onFooterLoadComplete hides the footer and sets pull state, then the state is
		// overwritten. With false, only the no-more state is reset.
		if (noMore) {
			onFooterLoadComplete();
			footerState = FooterState.NO_MORE_TO_LOADING;
		} else {
			if (footerState == FooterState.NO_MORE_TO_LOADING) {
				onFooterLoadComplete();
			}
		}
	}

	/**
	 * listenerAttached becomes true even for a null listener; touches are then tracked, but
	 * rollHeader and rollFooter start nothing.
	 */
	public void setOnPullRefreshListener(OnRefreshListener<Refresh, Loading> listener) {
		this.listener = listener;
		listenerAttached = true;
	}

	protected PullToRefreshScrollView() {
		super(null);
	}

}
