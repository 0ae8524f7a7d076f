/*
 * The layout keeps the content's offset in pullDownY and pullUpY. dispatchTouchEvent changes them
 * as the finger moves, onLayout stacks header, content and footer at that offset, and state picks
 * the text and spinner shown. A release in RELEASE_TO_REFRESH or RELEASE_TO_LOAD moves to
 * REFRESHING or LOADING and calls the listener, and backStep eases the offset to the header or
 * footer height so the spinner stays in view. refreshFinish or loadMoreFinish sets DONE; after
 * RESULT_SHOW_TIME hideResult returns to INIT and eases the offset to zero. Both runnables are
 * posted to this view's own queue.
 */
package com.cytetor.lib.pulltorefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.pullableview.Pullable;

/**
 * Holds one Pullable content view with a header above it and a footer below it. Pulling the
 * content down past the header height and letting go starts a refresh, pulling it up past the
 * footer height starts loading more; the listener is told, and refreshFinish / loadMoreFinish
 * show the result (SUCCEED or FAIL) for a moment and then slide the header or footer away.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * The state also limits direction: no pull-down can start while LOADING and no pull-up while
     * REFRESHING.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    /**
     * Any result other than SUCCEED shows the fail text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** The content moves half as far as the finger. */
    private static final float PULL_RATIO = 2f;
    /**
     * RESULT_SHOW_TIME is how many ms the result text stays; STEP_TIME is the delay in ms between
     * slide-back frames.
     */
    private static final long RESULT_SHOW_TIME = 800;
    private static final long STEP_TIME = 10;

    int state = INIT;
    private PullRefreshListener listener;

    View contentView;
    private LinearLayout headerView;
    private LinearLayout footerView;
    TextView headerText;
    TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;

    /** Offset of the content: pullDownY >= 0 when pulled down, pullUpY <= 0 when pulled up. */
    float pullDownY;
    float pullUpY;
    /**
     * lastY is the y of the previous event, so each move is measured from it and not from the down
     * point.
     */
    private float lastY;
    /**
     * Set once the content has been sent ACTION_CANCEL in this gesture, so it gets at most one and
     * the later up event is kept from it.
     */
    private boolean childCancelled;

    private final Runnable backStep = new Runnable() {
        @Override
        public void run() {
            // The targets are the header height while REFRESHING, minus the footer height while
            // LOADING, and 0 otherwise. With a 60px header and pullDownY 150 while REFRESHING, the
            // frames give 120, then 100, and so on down to 60.
            float downTarget = state == REFRESHING ? headerView.getMeasuredHeight() : 0;
            float upTarget = state == LOADING ? -footerView.getMeasuredHeight() : 0;
            pullDownY = approach(pullDownY, downTarget);
            pullUpY = approach(pullUpY, upTarget);
            requestLayout();
            // approach clamps to its target, so equality is reached exactly and the reposting
            // stops.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                postDelayed(this, STEP_TIME);
            }
        }
    };

    private final Runnable hideResult = new Runnable() {
        @Override
        public void run() {
            // INIT resets both bars' text and hides both spinners before the slide back to 0.
            changeState(INIT);
            post(backStep);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    private void initViews() {
        // initViews runs from both onFinishInflate and onAttachedToWindow; a set headerView makes
        // the second call return, and a layout still without children waits for the later call.
        // The content is the first Pullable child, else the first child.
        if (headerView != null || getChildCount() == 0) {
            return;
        }
        contentView = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                contentView = getChildAt(i);
                break;
            }
        }
        headerProgress = new ProgressBar(getContext());
        headerText = new TextView(getContext());
        headerView = createBar(headerProgress, headerText);
        footerProgress = new ProgressBar(getContext());
        footerText = new TextView(getContext());
        footerView = createBar(footerProgress, footerText);
        // onLayout places only the content, this header and this footer.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        changeState(INIT);
    }

    private LinearLayout createBar(ProgressBar progress, TextView text) {
        // 15dp of vertical padding and a 20dp spinner: at density 2 that is 30px and 40px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, padding, 0, padding);
        progress.setVisibility(View.GONE);
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        bar.addView(text);
        return bar;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh with SUCCEED or FAIL. Ignored when no refresh is running.
     */
    public void refreshFinish(int result) {
        // Only a running refresh can be ended, so a second call, once state is DONE, does nothing.
        if (state != REFRESHING) {
            return;
        }
        headerProgress.setVisibility(View.GONE);
        headerText.setText(result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        showResult();
    }

    /**
     * Ends a load-more with SUCCEED or FAIL. Ignored when no load is running.
     */
    public void loadMoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footerProgress.setVisibility(View.GONE);
        footerText.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        showResult();
    }

    private void showResult() {
        state = DONE;
        // Any pending hideResult is dropped so only one is queued, restarting the RESULT_SHOW_TIME
        // wait.
        removeCallbacks(hideResult);
        postDelayed(hideResult, RESULT_SHOW_TIME);
    }

    /**
     * INIT resets both bars; every other state changes only its own bar, and DONE changes nothing
     * here because showResult sets state directly.
     */
    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                headerText.setText(R.string.pull_to_refresh);
                headerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.pull_to_loading);
                footerProgress.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                headerText.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                headerText.setText(R.string.on_refresh);
                headerProgress.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                footerText.setText(R.string.release_to_loading);
                break;
            case LOADING:
                footerText.setText(R.string.on_loading);
                footerProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private boolean canPullDown() {
        return contentView instanceof Pullable && ((Pullable) contentView).canPullDown();
    }

    private boolean canPullUp() {
        return contentView instanceof Pullable && ((Pullable) contentView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before initViews has run, touches behave as in a plain RelativeLayout.
        if (headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                childCancelled = false;
                // A new touch stops any slide-back, so the finger takes over from the current
                // offset.
                removeCallbacks(backStep);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger that moves 40px down gives dy 20.
                float dy = (ev.getY() - lastY) / PULL_RATIO;
                lastY = ev.getY();
                boolean pulling = false;
                // A pull-down goes on while the content is pulled down whatever it shows; it
                // starts only when not pulled up, moving down, not LOADING and the content can be
                // pulled down. pullDownY stays within 0 and this layout's height.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
                    pullDownY = Math.min(Math.max(0, pullDownY + dy), getMeasuredHeight());
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // The text changes only in INIT or RELEASE_TO_REFRESH, so dragging during
                        // a refresh or a result keeps its text. With a 60px header, pullDownY 59
                        // gives INIT and 60 gives RELEASE_TO_REFRESH.
                        changeState(pullDownY >= headerView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                    pulling = true;
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                    pullUpY = Math.max(Math.min(0, pullUpY + dy), -getMeasuredHeight());
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= footerView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                    pulling = true;
                }
                if (pulling) {
                    requestLayout();
                    // The content stops following the finger while the layout is pulled.
                    if (!childCancelled) {
                        childCancelled = true;
                        // The cancel is a copy of the move event and is recycled after use.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Returning true keeps the moves of a pull from the content.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is settled like a release.
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // In DONE the result stays where it is; hideResult posts backStep later.
                if (state != DONE) {
                    post(backStep);
                }
                // The content already got ACTION_CANCEL, so the release is not passed on to it.
                if (childCancelled) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (headerView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Only one offset is non-zero, so the sum is the signed offset. With pullDownY 60 and an
        // 800px content, the header fills 0 to 60, the content 60 to 860 and the footer starts at
        // 860.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int contentBottom = offset + contentView.getMeasuredHeight();
        headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        contentView.layout(0, offset, width, contentBottom);
        footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
    }

    private static float approach(float from, float to) {
        // Each step is a third of the distance left but at least 4px, clamped to the target: from
        // 62 to 60 the step is 4, which lands on 60.
        float step = Math.max(4f, Math.abs(to - from) / 3f);
        return from < to ? Math.min(to, from + step) : Math.max(to, from - step);
    }
}
