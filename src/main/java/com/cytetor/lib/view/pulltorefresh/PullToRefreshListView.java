/*
 * Extends ListView with a pull-down header and a push-up footer, each hidden by a negative padding
 * equal to its measured height and grown as the finger drags. onTouchEvent records the drag start
 * in startY, turns the distance into padding, and moves headerStatus or footerStatus between pull
 * and release states. On ACTION_UP, handleHeaderRelease or handleFooterRelease either starts a
 * refresh or load through the listener or hides the view again. setOnPullRefreshListener must be
 * called to enable any of this. The owner must then call refreshComplete or loadComplete when data
 * arrives, because touches are swallowed while ON_REFRESH or ON_LOADING holds.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

/**
 * Refresh and Loading are only passed through to the listener type; nothing in this class uses
 * them directly.
 */
public class PullToRefreshListView<Refresh, Loading> extends ListView {
    /**
     * headerStatus starts as null, so the first changeHeaderToPull call always runs its body.
     */
    protected enum HeaderStatus {
        ON_PULL_TO_REFRESH
        , ON_RELEASE_TO_REFRESH
        , ON_REFRESH
        , ON_REFRESH_COMPLETE
    }

    /**
     * NO_MORE_TO_LOADING is set only by setNoMoreToLoading(true). While it holds at the bottom, a
     * move starts a ListRefreshThread instead of a footer drag.
     */
    protected enum FooterStatus {
        ON_PULL_TO_LOADING
        , ON_RELEASE_TO_LOADING
        , ON_LOADING
        , ON_LOADING_COMPLETE
        , NO_MORE_TO_LOADING
    }

    /**
     * Shared by the header and footer arrows: flipAnimation turns an arrow 180 degrees about its
     * centre in 250 ms, and reverseFlipAnimation turns it back in 200 ms. fillAfter keeps the
     * final angle after the animation ends.
     */
    protected RotateAnimation flipAnimation;
    protected RotateAnimation reverseFlipAnimation;

    /**
     * True while a drag is tracked as a header pull. Set on ACTION_DOWN or a move at the top, and
     * cleared on release or when the finger goes back above its start.
     */
    protected boolean headerPulling;
    /**
     * Measured once in initHeader. A top padding of -headerHeight is the hidden position, and 0
     * shows the header fully.
     */
    protected int headerHeight;
    protected ImageView headerArrow;
    protected ProgressBar headerProgressBar;
    protected TextView headerTextView;
    protected ViewGroup headerView;
    protected HeaderStatus headerStatus;

    protected boolean footerPulling;
    protected int footerHeight;
    protected ViewGroup footerView;
    protected TextView footerTextView;
    protected ImageView footerArrow;
    protected View footerProgressBar;
    protected FooterStatus footerStatus;

    /**
     * Y of the first ACTION_MOVE of the current drag, or -1 when none is tracked. The header and
     * footer share it, and both release handlers reset it.
     */
    protected float startY = -1;
    /**
     * Only setOnPullRefreshListener sets this to true; while it is false, onTouchEvent hands every
     * event straight to ListView.
     */
    protected boolean pullRefreshEnabled;
    protected OnFooterRefreshListener<Refresh, Loading> refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        // A pivot of 0.5f relative to self makes the arrow image spin around its own centre.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        init();
    }

    /**
     * The header is built before the footer, and onInitialized runs last, so an override of that
     * hook sees both views already added to the list.
     */
    protected void init() {
        initHeader();
        initFooter();
        onInitialized();
    }

    protected void onInitialized() {
    }

    /**
     * Posts to a new Handler on the context's main looper, so the runnable runs on the UI thread
     * whatever thread calls this.
     */
    protected void postOnMainThread(Runnable runnable) {
        new Handler(getContext().getMainLooper()).post(runnable);
    }

    protected void addFooter() {
        addFooterView(footerView);
    }

    protected View getHeader() {
        return headerView;
    }

    /**
     * Inflates the footer and reads its measured height after CommonUtils.measureView. It then
     * adds the footer to the list and hides it with a bottom padding of minus that height.
     */
    protected void initFooter() {
        footerView = (ViewGroup) View.inflate(getContext(), R.layout.footer_layout, null);
        footerArrow = (ImageView) footerView.findViewById(R.id.imageView_arrow);
        footerTextView = (TextView) footerView.findViewById(R.id.textView_loading);
        footerProgressBar = footerView.findViewById(R.id.progressBar);
        CommonUtils.measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        addFooter();
        footerView.setPadding(0, 0, 0, -1 * footerHeight);
        footerView.invalidate();
    }

    /**
     * Animates the whole list from startY down by the screen height over 500 ms and sends message
     * 1 to the handler after the same delay, so the handler acts once the slide ends; fillAfter
     * leaves the list where the slide ended.
     */
    public void slideOutHeader(final Handler handler) {
        TranslateAnimation ta = new TranslateAnimation(0, 0, startY, CommonUtils.getScreenHeight(getContext()));
        ta.setDuration(500);
        ta.setFillAfter(true);
        startAnimation(ta);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Same as slideOutHeader but slides the list upward, and sends message 2 so the handler can
     * tell the two cases apart.
     */
    public void slideOutFooter(final Handler handler) {
        TranslateAnimation ta = new TranslateAnimation(0, 0, startY, -CommonUtils.getScreenHeight(getContext()));
        ta.setDuration(500);
        ta.setFillAfter(true);
        startAnimation(ta);
        handler.sendEmptyMessageDelayed(2, 500);
    }

    protected void addHeader() {
        addHeaderView(headerView);
    }

    protected View getFooter() {
        return footerView;
    }

    protected void initHeader() {
        headerView = (ViewGroup) View.inflate(getContext(), R.layout.header_layout, null);
        headerArrow = (ImageView) headerView.findViewById(R.id.imageView_arrow);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
        headerTextView = (TextView) headerView.findViewById(R.id.textView_refresh);
        CommonUtils.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        addHeader();
        // A negative top padding equal to the measured height pushes the header out of sight; the
        // touch code raises it from there.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
    }

    /**
     * Does nothing without a listener or while a refresh already runs, so a repeated release
     * cannot call loadRefreshData twice. A header that implements PullCallbacks draws its own
     * state; otherwise the arrow is replaced by the progress bar. Padding 0 keeps the header fully
     * shown until refreshComplete.
     */
    protected void startRefresh() {
        if (!pullRefreshEnabled || refreshListener == null)
            return;
        if (headerStatus != HeaderStatus.ON_REFRESH) {
            if (headerView instanceof PullCallbacks) {
                ((PullCallbacks) headerView).onRefresh();
            } else {
                headerTextView.setText(R.string.on_refresh);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerProgressBar.setVisibility(View.VISIBLE);
            }
            headerView.setPadding(0, 0, 0, 0);
            headerStatus = HeaderStatus.ON_REFRESH;
            refreshListener.loadRefreshData();
        }
    }

    /**
     * Ends the header drag on ACTION_UP and returns true only when the header was past the release
     * point and a refresh was started. Otherwise it hides the header if it is not already at
     * -headerHeight and returns false, so the footer check runs next.
     */
    protected boolean handleHeaderRelease() {
        boolean b = false;
        headerPulling = false;
        startY = -1;
        if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
            startRefresh();
            b = true;
        } else if (headerView.getPaddingTop() != headerHeight * -1) {
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            headerView.invalidate();
        }
        return b;
    }

    /**
     * Called on each move whose padding is 0 or more; the status check makes the text change and
     * the flip run once per crossing, not on every move.
     */
    protected void changeHeaderToRelease() {
        if (headerStatus != HeaderStatus.ON_RELEASE_TO_REFRESH) {
            if (headerView instanceof PullCallbacks) {
                ((PullCallbacks) headerView).onReleaseToRefresh();
            } else {
                headerTextView.setText(R.string.release_to_refresh);
                headerArrow.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                headerArrow.startAnimation(flipAnimation);
            }
            headerStatus = HeaderStatus.ON_RELEASE_TO_REFRESH;
        }
    }

    /**
     * The arrow flips back only when leaving the release state; coming from refresh or the initial
     * null state, it is just shown again.
     */
    protected void changeHeaderToPull() {
        if (headerStatus != HeaderStatus.ON_PULL_TO_REFRESH) {
            if (headerView instanceof PullCallbacks) {
                ((PullCallbacks) headerView).onPullToRefresh();
            } else {
                headerTextView.setText(R.string.pull_to_refresh_next_day);
                headerArrow.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
                    headerArrow.startAnimation(reverseFlipAnimation);
                }
            }
            headerStatus = HeaderStatus.ON_PULL_TO_REFRESH;
        }
    }

    /**
     * Footer counterpart of startRefresh. It shows the progress bar and makes the footer fully
     * visible, then scrolls to the last row so the footer stays in view. It calls loadMoreData
     * only once until footerStatus leaves ON_LOADING.
     */
    protected void startLoad() {
        if (!pullRefreshEnabled || refreshListener == null)
            return;
        if (footerStatus != FooterStatus.ON_LOADING) {
            footerTextView.setText(R.string.on_loading);
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            setSelection(getCount() - 1);
            footerStatus = FooterStatus.ON_LOADING;
            refreshListener.loadMoreData();
        }
    }

    /**
     * Mirror of handleHeaderRelease using the bottom padding; it returns true only when a load was
     * started.
     */
    protected boolean handleFooterRelease() {
        boolean b = false;
        footerPulling = false;
        startY = -1;
        if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
            startLoad();
            b = true;
        } else if (footerView.getPaddingBottom() != footerHeight * -1) {
            footerView.setPadding(0, 0, 0, -1 * footerHeight);
            footerView.invalidate();
        }
        return b;
    }

    protected void changeFooterToRelease() {
        if (footerStatus != FooterStatus.ON_RELEASE_TO_LOADING) {
            footerTextView.setText(R.string.release_to_loading);
            footerArrow.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            footerArrow.startAnimation(flipAnimation);
            footerStatus = FooterStatus.ON_RELEASE_TO_LOADING;
        }
    }

    protected void changeFooterToPull() {
        if (footerStatus != FooterStatus.ON_PULL_TO_LOADING) {
            footerTextView.setText(R.string.push_to_load_previous_day);
            footerArrow.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
                footerArrow.startAnimation(reverseFlipAnimation);
            }
            footerStatus = FooterStatus.ON_PULL_TO_LOADING;
        }
    }

    /**
     * Call after loadRefreshData finishes: setting the pull state ends the touch swallowing in
     * onTouchEvent. The header is then hidden here unless a PullCallbacks header handles that
     * itself.
     */
    public void refreshComplete() {
        changeHeaderToPull();
        if (headerView instanceof PullCallbacks) {
            ((PullCallbacks) headerView).onRefreshComplete();
        } else {
            headerView.setPadding(0, headerHeight * -1, 0, 0);
            headerView.invalidate();
        }
    }

    /**
     * Moves the footer out of ON_LOADING so touches are handled again, then resets its padding.
     */
    public void loadComplete() {
        changeFooterToPull();
        footerView.setPadding(0, footerHeight * -1, 0, 0);
        footerView.invalidate();
    }

    public void setFooterImageArrow(int drawableId) {
        footerArrow.setImageResource(drawableId);
    }

    public void setHeaderImageArrow(int drawableId) {
        headerArrow.setImageResource(drawableId);
    }

    /**
     * true finishes any load and then pins footerStatus at NO_MORE_TO_LOADING. false calls
     * loadComplete only when leaving that state, which returns the footer to the pull state.
     */
    public void setNoMoreToLoading(boolean b) {
        if (b) {
            loadComplete();
            footerStatus = FooterStatus.NO_MORE_TO_LOADING;
        } else {
            if (footerStatus == FooterStatus.NO_MORE_TO_LOADING) {
                loadComplete();
            }
        }
    }

    /**
     * Setting a listener is the only switch for pull handling, and nothing in this class sets
     * pullRefreshEnabled back to false.
     */
    public void setOnPullRefreshListener(OnFooterRefreshListener<Refresh, Loading> listener) {
        refreshListener = listener;
        pullRefreshEnabled = true;
    }

    /**
     * Position 0 is the header row added by addHeaderView, so this is true when the header slot is
     * the first visible item.
     */
    protected boolean isAtTop() {
        return getFirstVisiblePosition() == 0;
    }

    /**
     * Once headers or footers are added, ListView.getAdapter returns the wrapping adapter, so the
     * count includes both. For example, 10 data rows give 12, and this is true when row 11, the
     * footer, is last visible.
     */
    protected boolean isAtBottom() {
        return getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled) {
            return super.onTouchEvent(ev);
        }
        // Swallow touches while a refresh or load is in progress
        if (headerStatus == HeaderStatus.ON_REFRESH
                || footerStatus == FooterStatus.ON_LOADING) {
            // Consuming every event keeps the user from scrolling or starting a second pull until
            // refreshComplete or loadComplete changes the status.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down at an edge claims the gesture so the following moves
                // reach this method; a down anywhere else goes to ListView as usual.
                if (!headerPulling && isAtTop()) {
                    headerPulling = true;
                    return true;
                } else if (!footerPulling && isAtBottom()) {
                    footerPulling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list up to the top partway through becomes a header pull
                // from this move on.
                if (!headerPulling && isAtTop()) {
                    headerPulling = true;
                }
                if (headerPulling) {
                    if (startY == -1) {
                        startY = ev.getY();
                    }
                    // The finger distance is divided by 3 and offset by the hidden height. With
                    // headerHeight 60, a 90 px drag gives 30 - 60 = -30, which is still a pull,
                    // and a 180 px drag gives 0, which is a release.
                    int paddingTop = (int) ((ev.getY() - startY) / 3 - headerHeight);
                    // Moving back above the start point hands the event to ListView so the list
                    // scrolls normally; the next move at the top starts a fresh pull.
                    if (paddingTop < -1 * headerHeight) {
                        headerPulling = false;
                        startY = -1;
                        return super.onTouchEvent(ev);
                    }
                    headerView.setPadding(0, paddingTop, 0, 0);
                    if (headerView instanceof PullCallbacks) {
                        ((PullCallbacks) headerView).onPaddingChanged(0, paddingTop, 0, 0);
                    }
                    headerView.invalidate();
                    if (paddingTop >= 0) {
                        changeHeaderToRelease();
                    } else {
                        changeHeaderToPull();
                    }
                    // Consumed so ListView does not also scroll while the header is being dragged.
                    return true;
                }

                // With no more data, the footer is never dragged. Each move at the bottom starts a
                // ListRefreshThread if a listener is set, and the list still scrolls.
                if (footerStatus == FooterStatus.NO_MORE_TO_LOADING
                        && isAtBottom()) {
                    if (refreshListener != null)
                        new ListRefreshThread(this).start();
                    return super.onTouchEvent(ev);
                } else if (!footerPulling && isAtBottom()) {
                    footerPulling = true;
                }
                if (footerPulling) {
                    if (startY == -1) {
                        startY = (int) ev.getY();
                    }
                    // Upward motion makes ev.getY() - startY negative, so the sign is flipped.
                    // With footerHeight 50, a 150 px push gives 150 / 3 - 50 = 0, the release
                    // point.
                    int paddingBottom = (int) (-1 * (ev.getY() - startY) / 3 - footerHeight);
                    if (paddingBottom < -1 * footerHeight) {
                        footerPulling = false;
                        startY = -1;
                        return super.onTouchEvent(ev);
                    }
                    footerView.setPadding(0, 0, 0, paddingBottom);
                    footerView.invalidate();
                    // Pins the list to its last row so the growing footer stays visible.
                    setSelection(getCount() - 1);
                    if (paddingBottom >= 0) {
                        changeFooterToRelease();
                    } else {
                        changeFooterToPull();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both release handlers clear their drag flag. When no refresh starts, the footer
                // handler still runs, so one ACTION_UP ends whichever drag was active.
                if (handleHeaderRelease()) {
                    return true;
                }
                if (handleFooterRelease()) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
