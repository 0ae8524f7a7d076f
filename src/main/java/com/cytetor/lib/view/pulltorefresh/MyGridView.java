/*
 * GridView that adds pull-down-to-refresh and pull-up-to-load gestures, with progress shown in a
 * separate header and footer. onTouchEvent turns drag distance into the header's LinearLayout
 * topMargin: -headerHeight hides the header, 0 shows it fully, and values below -headerHeight push
 * content up to uncover the footer. On release, handleTouchRelease starts GridRefreshThread or
 * GridLoadThread, and touches are swallowed while either runs until resetHeader, resetFooter or
 * setNoMoreToLoading changes the status. Headers implementing PullCallbacks receive these events
 * instead of the built-in arrow, text and progress views.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

public class MyGridView<Refresh, Loading> extends GridView {

    /**
     * The status field starts null, so the first setter call always acts.
     */
    public enum HeaderStatus {
        ON_PULL_TO_REFRESH, ON_RELEASE_TO_REFRESH, ON_REFRESH, ON_REFRESH_COMPLETE
    }

    /**
     * NO_MORE_TO_LOADING turns off the footer pull; move events at the bottom start
     * GridLoadMoreThread instead.
     */
    public enum FooterStatus {
        ON_PULL_TO_LOADING, ON_RELEASE_TO_LOADING, ON_LOADING, ON_LOADING_COMPLETE, NO_MORE_TO_LOADING
    }

    /**
     * -1 means no drag origin has been recorded yet; the first move event of a pull sets it.
     */
    protected float touchStartY = -1;
    /**
     * Set when a pull begins at the top or bottom edge; cleared on release, on cancel, or when the
     * drag goes back past its start.
     */
    protected boolean pullingDown;
    protected boolean pullingUp;
    protected ViewGroup headerView;
    protected ViewGroup footerView;

    protected View footerProgress;
    protected ImageView headerArrow;
    protected ProgressBar headerProgress;
    protected ImageView footerArrow;
    protected TextView headerText;
    protected TextView footerText;

    /**
     * Measured at init; -headerHeight is the margin that hides the header.
     */
    protected int headerHeight;
    protected int footerHeight;
    protected OnListRefreshListener<Refresh, Loading> refreshListener;
    /**
     * Only setOnPullRefreshListener sets this; while it is false, touches go straight to GridView.
     */
    protected boolean refreshEnabled;

    protected HeaderStatus headerStatus;
    protected FooterStatus footerStatus;

    /**
     * Rotates the arrow 180° in 250 ms and setFillAfter keeps the final angle. Initializer blocks
     * run before the constructor body, so both animations are ready when initViews runs.
     */
    protected RotateAnimation flipUpAnimation = new RotateAnimation(0, -180,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    {
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
    }

    /**
     * Turns the arrow back to 0° in 200 ms when leaving a release state.
     */
    protected RotateAnimation flipDownAnimation = new RotateAnimation(-180, 0,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    {
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * initViews runs inside the constructor, so overrides of initHeader and initFooter run before
     * subclass field initializers.
     */
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyGridView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Measures the detached header so headerHeight is known before the first layout.
     */
    protected void initHeader() {
        headerView = (ViewGroup) View.inflate(getContext(),
                R.layout.header_layout, null);
        headerArrow = (ImageView) headerView.findViewById(R.id.imageView_arrow);
        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.progressBar);
        headerText = (TextView) headerView.findViewById(R.id.textView_refresh);
        CommonUtils.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
    }

    /**
     * Creates a new Handler on the main looper each call, so code on other threads can hand UI
     * work to the main thread.
     */
    protected void postOnMainThread(Runnable task) {
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(task);
    }

    protected void initViews() {
        initHeader();
        initFooter();
    }

    protected void initFooter() {
        footerView = (ViewGroup) View.inflate(getContext(),
                R.layout.footer_layout, null);
        footerArrow = (ImageView) footerView.findViewById(R.id.imageView_arrow);
        footerText = (TextView) footerView.findViewById(R.id.textView_loading);
        footerProgress = (View) footerView.findViewById(R.id.progressBar);
        CommonUtils.measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
    }

    /**
     * Returns at once if already in this state. The arrow flips back only when coming from
     * release-to-refresh, so the first call from null shows it without animation.
     */
    protected void setHeaderPullToRefresh() {
        if (headerStatus == HeaderStatus.ON_PULL_TO_REFRESH) {
            return;
        }

        if (headerView instanceof PullCallbacks) {
            ((PullCallbacks) headerView).onPullToRefresh();
        } else {
            headerText.setText(R.string.pull_to_refresh);
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
            if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
                headerArrow.startAnimation(flipDownAnimation);
            }
        }

        headerStatus = HeaderStatus.ON_PULL_TO_REFRESH;
    }

    protected void setFooterPullToLoading() {
        if (footerStatus == FooterStatus.ON_PULL_TO_LOADING) {
            return;
        }

        footerText.setText(R.string.pull_to_loading);
        footerArrow.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
            footerArrow.startAnimation(flipDownAnimation);
        }

        footerStatus = FooterStatus.ON_PULL_TO_LOADING;
    }

    /**
     * The flip-up animation plays on every entry, because the guard already rules out a repeat of
     * this state.
     */
    protected void setHeaderReleaseToRefresh() {
        if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
            return;
        }
        if (headerView instanceof PullCallbacks) {
            ((PullCallbacks) headerView).onReleaseToRefresh();
        } else {
            headerText.setText(R.string.release_to_refresh);
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
            headerArrow.startAnimation(flipUpAnimation);
        }
        headerStatus = HeaderStatus.ON_RELEASE_TO_REFRESH;
    }

    protected void setFooterReleaseToLoading() {
        if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
            return;
        }

        footerText.setText(R.string.release_to_loading);
        footerArrow.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerArrow.startAnimation(flipUpAnimation);

        footerStatus = FooterStatus.ON_RELEASE_TO_LOADING;
    }

    public View getFooter() {
        return footerView;
    }

    public View getHeader() {
        return headerView;
    }

    /**
     * Does nothing until a listener is set. A topMargin of 0 holds the header fully open during
     * the refresh. The status guard stops the indicator from restarting, but a GridRefreshThread
     * starts on every call that passes the first check.
     */
    protected void startHeaderRefresh() {
        if (!refreshEnabled || refreshListener == null) {
            return;
        }
        if (headerStatus != HeaderStatus.ON_REFRESH) {
            if (headerView instanceof PullCallbacks) {
                ((PullCallbacks) headerView).onRefresh();
            } else {
                headerText.setText(R.string.on_refresh);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerProgress.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            lp.topMargin = 0;
            headerView.setLayoutParams(lp);
            headerStatus = HeaderStatus.ON_REFRESH;
        }
        GridRefreshThread thread = new GridRefreshThread(
                this);
        thread.start();
    }

    /**
     * Holds the header margin at -headerHeight - footerHeight, the position a full pull-up
     * reaches. Example: header 150 and footer 120 give -270.
     */
    protected void startFooterLoading() {
        if (!refreshEnabled || refreshListener == null) {
            return;
        }
        if (footerStatus != FooterStatus.ON_LOADING) {
            footerText.setText(R.string.on_loading);
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerProgress.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            lp.topMargin = -headerHeight - footerHeight;
            headerView.setLayoutParams(lp);

            footerStatus = FooterStatus.ON_LOADING;
        }
        if (refreshListener != null) {
            GridLoadThread thread = new GridLoadThread(
                    this);
            thread.start();
        }
    }

    /**
     * Returns the header to the pull state first. A PullCallbacks header then runs its completion
     * and its margin is not changed here; the built-in header is hidden with -headerHeight.
     */
    protected void resetHeader() {
        setHeaderPullToRefresh();
        if (headerView instanceof PullCallbacks) {
            ((PullCallbacks) headerView).onRefreshComplete();
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            lp.topMargin = -headerHeight;
            headerView.setLayoutParams(lp);
        }
    }

    /**
     * Moving the header margin back to -headerHeight hides both the footer and the header.
     */
    protected void resetFooter() {
        setFooterPullToLoading();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.topMargin = -headerHeight;
        headerView.setLayoutParams(lp);
    }

    /**
     * Called on ACTION_UP. Any margin other than -headerHeight means a pull is visible; the
     * header's release state wins over the footer's, and any other state snaps back. Returns true
     * to consume the event only in that case.
     */
    protected boolean handleTouchRelease() {
        touchStartY = -1;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        if (lp.topMargin != -headerHeight) {
            if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
                startHeaderRefresh();
            } else if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
                startFooterLoading();
            } else {
                lp.topMargin = -headerHeight;
                headerView.setLayoutParams(lp);
            }
            pullingDown = false;
            pullingUp = false;
            return true;
        }

        return false;
    }

    /**
     * An empty grid counts as at the top. Otherwise position 0 must be visible and the first
     * child's window y must equal the grid's, so a partly scrolled first row fails.
     */
    protected boolean isHeaderAtTop() {
        boolean first = true;
        int[] location = new int[2];
        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            firstChild.getLocationInWindow(location);

            int[] parentLocation = new int[2];
            this.getLocationInWindow(parentLocation);
            first = getFirstVisiblePosition() == 0
                    && location[1] == parentLocation[1];
        }
        return first;
    }

    /**
     * An empty grid is never at the bottom. Otherwise the last adapter item must be visible with
     * the last child's bottom edge exactly on the grid's bottom edge.
     */
    protected boolean isFooterAtBottom() {
        boolean first = true;
        int[] location = new int[2];
        if (getChildCount() >= 1) {
            View firstChild = getChildAt(getChildCount() - 1);
            firstChild.getLocationInWindow(location);

            int[] parentLocation = new int[2];
            this.getLocationInWindow(parentLocation);
            first = getLastVisiblePosition() == getAdapter().getCount() - 1
                    && location[1] + firstChild.getHeight() == parentLocation[1]
                            + this.getHeight();
        } else {
            first = false;
        }
        return first;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        }
        // Consumes every event while refreshing or loading, so no new pull can start.
        if (headerStatus == HeaderStatus.ON_REFRESH
                || footerStatus == FooterStatus.ON_LOADING) {
            return true;
        }

        switch (ev.getAction()) {
            // Claims ACTION_DOWN at either edge without calling super, so the grid sees no down
            // event for that gesture.
            case MotionEvent.ACTION_DOWN: {
                if (!pullingDown && isHeaderAtTop()) {
                    pullingDown = true;
                    return true;
                }
                if (!pullingUp && isFooterAtBottom()) {
                    pullingUp = true;
                    return true;
                }
                break;
            }
            // Undoes a half-finished pull: release states fall back to pull states and the header
            // returns to -headerHeight.
            case MotionEvent.ACTION_CANCEL: {
                touchStartY = -1;
                pullingDown = false;
                pullingUp = false;
                if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
                    setHeaderPullToRefresh();
                }
                if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
                    setFooterPullToLoading();
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                        .getLayoutParams();
                lp.topMargin = -headerHeight;
                headerView.setLayoutParams(lp);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (handleTouchRelease()) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!pullingDown && isHeaderAtTop()) {
                    pullingDown = true;
                }
                if (pullingDown) {
                    if (touchStartY == -1) {
                        touchStartY = ev.getY();
                    }
                    float y = ev.getY();
                    // The drag is divided by 3 and offset by the header height. Example: with
                    // headerHeight 150, a 300 px drag gives -50 (pull to refresh) and a 450 px
                    // drag gives 0 (release to refresh).
                    int topMargin = (int) ((y - touchStartY) / 3 - headerHeight);
                    // Dragging above the start point ends the pull and hands the event back to
                    // normal scrolling.
                    if (topMargin < -headerHeight) {
                        pullingDown = false;
                        touchStartY = -1;
                        return super.onTouchEvent(ev);
                    }
                    // Callback headers get the new offset before the margin changes; CytetorHeader
                    // uses it to place its images.
                    if (headerView instanceof PullCallbacks) {
                        ((PullCallbacks) headerView).onPaddingChanged(0,
                                topMargin, 0, 0);
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                            .getLayoutParams();
                    lp.topMargin = topMargin;
                    headerView.setLayoutParams(lp);
                    if (topMargin >= 0) {
                        setHeaderReleaseToRefresh();
                    } else {
                        setHeaderPullToRefresh();
                    }

                    return true;
                } else if (footerStatus == FooterStatus.NO_MORE_TO_LOADING
                        && isFooterAtBottom()) {
                    if (refreshListener != null) {
                        GridLoadMoreThread thread = new GridLoadMoreThread(
                                this);
                        thread.start();
                    }
                    return super.onTouchEvent(ev);
                }

                if (!pullingUp && isFooterAtBottom()) {
                    pullingUp = true;
                }
                if (pullingUp) {
                    if (touchStartY == -1) {
                        // The origin is truncated to whole pixels here, unlike in the header
                        // branch.
                        touchStartY = (int) ev.getY();
                    }
                    float y = ev.getY();
                    // Example: with footerHeight 120 and headerHeight 150, a 180 px drag up gives
                    // topMargin -60 and header margin -210; a 360 px drag gives 0 and -270, which
                    // means release to load.
                    int topMargin = (int) ((-y + touchStartY) / 3 - footerHeight);
                    if (topMargin < -footerHeight) {
                        pullingUp = false;
                        touchStartY = -1;
                        return super.onTouchEvent(ev);
                    }
                    footerView.invalidate();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                            .getLayoutParams();
                    lp.topMargin = -headerHeight - footerHeight - topMargin;
                    headerView.setLayoutParams(lp);
                    if (topMargin >= 0) {
                        setFooterReleaseToLoading();
                    } else {
                        setFooterPullToLoading();
                    }

                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(ev);

    }

    /**
     * true resets the footer and then marks no more data. false resets only when leaving that
     * state, so an active loading state is left alone.
     */
    public void setNoMoreToLoading(boolean isNoMore) {
        if (isNoMore) {
            resetFooter();
            footerStatus = FooterStatus.NO_MORE_TO_LOADING;
        } else if (footerStatus == FooterStatus.NO_MORE_TO_LOADING) {
            resetFooter();
        }
    }

    public void setOnPullRefreshListener(
            OnListRefreshListener<Refresh, Loading> listener) {
        this.refreshListener = listener;
        refreshEnabled = true;
    }

}
