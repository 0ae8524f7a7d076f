/*
 * A ListView with the same hidden pull-down header and push-up footer, but a refresh runs through
 * FooterRefreshThread and a load through FooterLoadThread rather than direct listener calls. A
 * header drag follows pull and release states, and on ACTION_UP isAtTopHeader starts the refresh.
 * A footer push at the bottom switches straight to the loading look through
 * setFooterReleaseLoading, and isAtBottomFooter starts the load on release. Touches are not
 * blocked while ON_REFRESH or ON_LOADING holds; the move and release code skip their state changes
 * and snap-back instead.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

/**
 * 拉动,拉到头，自动板顶
 */
public class PullToRefreshListViewSepcialFooter<Refresh, Loading>
        extends ListView {
    /**
     * ON_REFRESH here also stops the move handler from changing the header text and the release
     * handler from hiding the header.
     */
    protected enum HeaderStatus {
        ON_PULL_TO_REFRESH
        , ON_RELEASE_TO_REFRESH
        , ON_REFRESH
        , ON_REFRESH_COMPLETE
    }

    /**
     * A footer push sets ON_RELEASE_TO_LOADING as soon as it starts, so the following release
     * starts a load.
     */
    protected enum FooterStatus {
        ON_PULL_TO_LOADING
        , ON_RELEASE_TO_LOADING
        , ON_LOADING
        , ON_LOADING_COMPLETE
        , NO_MORE_TO_LOADING
    }

    /**
     * Same arrow animations as the plain list: a 250 ms flip and a 200 ms flip back about the
     * arrow's centre.
     */
    protected RotateAnimation flipAnimation;
    protected RotateAnimation reverseFlipAnimation;

    protected boolean headerPulling;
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
     * Drag start shared by the header and footer; -1 means no drag is tracked.
     */
    protected float startY = -1;
    protected boolean pullRefreshEnabled;
    protected OnFooterRefreshListener<Refresh, Loading> refreshListener;

    public PullToRefreshListViewSepcialFooter(Context context) {
        super(context);
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        init();
    }

    /**
     * Runs the runnable on the UI thread through a new Handler on the context's main looper.
     */
    protected void postOnMainThread(Runnable runnable) {
        new Handler(getContext().getMainLooper()).post(runnable);
    }

    /**
     * The header is built before the footer, and onInitialized runs last with both views already
     * in the list.
     */
    protected void init() {
        initHeader();
        initFooter();
        onInitialized();
    }

    protected void onInitialized() {
    }

    /**
     * Reads the footer height after CommonUtils.measureView, adds the footer, and hides it with a
     * bottom padding of minus that height.
     */
    protected void initFooter() {
        footerView = (ViewGroup) View.inflate(getContext(),
                R.layout.footer_layout, null);
        footerArrow = (ImageView) footerView.findViewById(R.id.imageView_arrow);
        footerTextView = (TextView) footerView.findViewById(R.id.textView_loading);
        footerProgressBar = footerView.findViewById(R.id.progressBar);
        CommonUtils.measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        addFooter();
        footerView.setPadding(0, 0, 0, -1 * footerHeight);
        footerView.invalidate();
    }

    protected void addHeader() {
        addHeaderView(headerView);
    }

    protected View getHeader() {
        return headerView;
    }

    protected boolean isAtTop() {
        return getFirstVisiblePosition() == 0;
    }

    protected void addFooter() {
        addFooterView(footerView);
    }

    /**
     * Hides the header with a top padding equal to minus its measured height.
     */
    protected void initHeader() {
        headerView = (ViewGroup) View.inflate(getContext(),
                R.layout.header_layout, null);
        headerArrow = (ImageView) headerView.findViewById(R.id.imageView_arrow);
        headerProgressBar = (ProgressBar) headerView
                .findViewById(R.id.progressBar);
        headerTextView = (TextView) headerView.findViewById(R.id.textView_refresh);
        CommonUtils.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        addHeader();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
    }

    protected View getFooter() {
        return footerView;
    }

    /**
     * Starts a FooterRefreshThread on this view instead of calling the listener directly. The
     * header stays fully shown at padding 0 until refreshComplete is called.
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
            new FooterRefreshThread(this).start();
            headerStatus = HeaderStatus.ON_REFRESH;
        }
    }

    /**
     * Handles lifting the finger after a header pull: it returns true only when a refresh was
     * started, and otherwise snaps the header back to hidden unless a refresh is running.
     */
    protected boolean isAtTopHeader()
    {
        // The drag state is cleared first, so every ACTION_UP ends header tracking even when no
        // refresh starts.
        headerPulling = false;
        startY = -1;
        boolean b = false;
        if (headerStatus == HeaderStatus.ON_RELEASE_TO_REFRESH) {
            startRefresh();
            b = true;
        } else if (headerStatus != HeaderStatus.ON_REFRESH
                && headerView.getPaddingTop() != headerHeight * -1) {
            headerView.setPadding(0, -1 * headerHeight, 0, 0);
            headerView.invalidate();
        }
        return b;
    }

    /**
     * The status check makes the text change and the flip happen once per crossing of the release
     * point.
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
     * The arrow flips back only when leaving the release state; from any other state it is just
     * shown.
     */
    protected void changeHeaderToPull() {
        if (headerStatus != HeaderStatus.ON_PULL_TO_REFRESH) {
            if (headerView instanceof PullCallbacks) {
                ((PullCallbacks) headerView).onPullToRefresh();
            } else {
                headerTextView.setText(R.string.pull_to_refresh);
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
     * 开始加载
     */
    protected void startLoad() {
        // Starts a FooterLoadThread on this view instead of calling the listener. ON_LOADING then
        // stops a second start, because the move code skips setFooterReleaseLoading and a release
        // no longer sees ON_RELEASE_TO_LOADING.
        if (!pullRefreshEnabled || refreshListener == null)
            return;
        if (footerStatus != FooterStatus.ON_LOADING) {
            footerTextView.setText(R.string.on_loading);
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerView.setPadding(0, 0, 0, 0);
            footerProgressBar.setVisibility(View.VISIBLE);
            if (refreshListener != null)
                new FooterLoadThread(this).start();
            footerStatus = FooterStatus.ON_LOADING;
        }
    }

    /**
     * 在Footer上  拉动手势抬起时处理
     */
    protected boolean isAtBottomFooter() {
        footerPulling = false;
        startY = -1;
        // The return value is not read by onTouchEvent; it only reports whether a load began.
        if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
            startLoad();
            return true;
        }
        // Skips the snap-back while loading, so the progress footer stays visible until
        // loadComplete.
        if (footerStatus != FooterStatus.ON_LOADING
                && footerView.getPaddingBottom() != footerHeight * -1) {
            footerView.setPadding(0, 0, 0, -1 * footerHeight);
            footerView.invalidate();
        }
        return false;
    }

    /**
     * Shows the loading text, progress bar and full footer as soon as a push begins, but only
     * records ON_RELEASE_TO_LOADING; the load itself waits for ACTION_UP. The status check stops
     * it from redoing the view changes on every move.
     */
    protected  void setFooterReleaseLoading() {
        if (!pullRefreshEnabled || refreshListener == null)
            return;
        if (footerStatus != FooterStatus.ON_RELEASE_TO_LOADING) {
            footerTextView.setText(R.string.on_loading);
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerView.setPadding(0, 0, 0, 0);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerStatus = FooterStatus.ON_RELEASE_TO_LOADING;
        }
    }

    /**
     * Restores the pull text and arrow, and flips the arrow back only when leaving the release
     * state.
     */
    protected void changeFooterToPull() {
        if (footerStatus != FooterStatus.ON_PULL_TO_LOADING) {
            footerTextView.setText(R.string.pull_to_loading);
            footerArrow.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            if (footerStatus == FooterStatus.ON_RELEASE_TO_LOADING) {
                footerArrow.startAnimation(reverseFlipAnimation);
            }
            footerStatus = FooterStatus.ON_PULL_TO_LOADING;
        }
    }

    /**
     * The wrapping adapter's count includes the header and footer rows, so this is true when the
     * footer row is last visible.
     */
    protected boolean isAtBottom() {
        return getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    /**
     * Call after the refresh thread's work is done: it resets the header state and hides it unless
     * a PullCallbacks header handles that itself.
     */
    protected void refreshComplete() {
        changeHeaderToPull();
        if (headerView instanceof PullCallbacks) {
            ((PullCallbacks) headerView).onRefreshComplete();
        } else {
            headerView.setPadding(0, headerHeight * -1, 0, 0);
            headerView.invalidate();
        }
    }

    /**
     * Returns the footer to the pull state, so the next push can start another load.
     */
    protected void loadComplete() {
        changeFooterToPull();
        footerView.setPadding(0, footerHeight * -1, 0, 0);
        footerView.invalidate();
    }

    /**
     * true ends any load and pins the footer at NO_MORE_TO_LOADING; false calls loadComplete only
     * when leaving that state.
     */
    public void  setNoMoreToLoading(boolean b) {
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
     * The only place pull handling is switched on.
     */
    public void setOnPullRefreshListener(OnFooterRefreshListener<Refresh, Loading> listener) {
        refreshListener = listener;
        pullRefreshEnabled = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a header down is consumed. A down at the bottom sets footerPulling but
                // still reaches ListView, so the list sees the press.
                if (!headerPulling && isAtTop()) {
                    headerPulling = true;
                    return true;
                } else if (!footerPulling && isAtBottom()) {
                    footerPulling = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!headerPulling && isAtTop()) {
                    headerPulling = true;
                }
                if (headerPulling) {
                    if (startY == -1) {
                        startY = ev.getY();
                    }
                    // Same scale as the plain list: with headerHeight 60, a 180 px drag reaches
                    // padding 0, the release point, and dragging above the start gives up the
                    // pull.
                    int paddingTop = (int) ((ev.getY() - startY) / 3 - headerHeight);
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
                    // During a refresh the header still follows the finger, but its state is left
                    // alone so ON_REFRESH is not overwritten.
                    if (headerStatus != HeaderStatus.ON_REFRESH) {
                        if (paddingTop >= 0) {
                            changeHeaderToRelease();
                        } else {
                            changeHeaderToPull();
                        }
                    }
                    return true;
                }

                // While no more data is flagged, each move at the bottom starts a
                // FooterLoadMoreThread if a listener is set, and the event still scrolls the list.
                if (footerStatus == FooterStatus.NO_MORE_TO_LOADING
                        && isAtBottom()) {
                    if (refreshListener != null)
                        new FooterLoadMoreThread(this).start();
                    return super.onTouchEvent(ev);
                } else if (!footerPulling && isAtBottom()) {
                    footerPulling = true;
                }
                if (footerPulling) {
                    if (startY == -1) {
                        startY = (int) ev.getY();
                    }
                    // Pushing up makes the difference negative. With footerHeight 50, any upward
                    // push gives a value of -50 or more, and moving below the start point drops
                    // the footer drag.
                    int paddingBottom = (int) (-1 * (ev.getY() - startY) / 3 - footerHeight);
                    if (paddingBottom < -1 * footerHeight) {
                        footerPulling = false;
                        startY = -1;
                        return super.onTouchEvent(ev);
                    }
                    // The footer padding does not follow the finger; setFooterReleaseLoading shows
                    // the whole footer at once, and the event still reaches ListView through the
                    // break.
                    if (footerStatus != FooterStatus.ON_LOADING)
                        setFooterReleaseLoading();
                }
                break;
            case MotionEvent.ACTION_UP:
                // isAtBottomFooter runs whenever no refresh was started. It ends footer tracking
                // and hides a footer that is shown but not loading.
                if (isAtTopHeader()) {
                    return true;
                }
                isAtBottomFooter();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
