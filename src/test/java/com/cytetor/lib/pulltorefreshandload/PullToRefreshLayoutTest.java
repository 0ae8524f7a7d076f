/*
 * Builds a PullToRefreshLayout around a PullableListView in a plain activity, with a listener that
 * counts refresh and load-more calls, and drives it with synthetic drags. drag sends a down, ten
 * evenly spaced moves and an up, so every gesture is one complete touch sequence. settle advances
 * the main looper's clock so the layout's timed animations and hide delays run. Tests read the
 * state field, the header and footer texts and the list's top, which shifts while the header is
 * shown.
 */
package com.cytetor.lib.pulltorefreshandload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull gestures every paged list of the app rests on: pull, release, listener, result, hide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshLayoutTest {
    private Activity activity;
    private PullToRefreshLayout layout;
    private View list;
    /**
     * Listener call counts; each pull past the threshold should add exactly one.
     */
    private int refreshes;
    private int loads;
    /** Result a listener hands back at once from onLoadMore (as on "no more data"), or -1. */
    private int loadMoreAnswer = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        list = new PullableListView(activity);
        layout.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
                // With an answer set, the listener finishes the load from inside onLoadMore,
                // before the layout has returned from starting it.
                if (loadMoreAnswer >= 0) {
                    pullToRefreshLayout.loadMoreFinish(loadMoreAnswer);
                }
            }
        });
        // A first settle lets layout and any posted startup work run before the first drag.
        settle(Duration.ofMillis(100));
    }

    private void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // x stays at 100; for drag(10, 410) the moves land at 50, 90 and so on up to 410 over 100
        // ms, and the up follows 20 ms later.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void pullDownRefreshesUntilTheListenerFinishes() {
        // A 400 px pull passes the refresh threshold, so release calls onRefresh once and the
        // header switches to the refreshing text.
        drag(10, 410);
        assertEquals(1, refreshes);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.state);
        assertEquals(text(R.string.on_refresh), layout.headerText.getText().toString());
        settle(Duration.ofSeconds(1));
        // while refreshing the header stays in view above the content
        int headerHeight = layout.getChildAt(1).getHeight();
        assertEquals(headerHeight, list.getTop());

        // SUCCEED shows the success text; after the hide delay the state, the list position and
        // the header text all return to their initial values.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals(text(R.string.refresh_succeed), layout.headerText.getText().toString());
        settle(Duration.ofSeconds(2));
        assertEquals(PullToRefreshLayout.INIT, layout.state);
        assertEquals(0, list.getTop());
        assertEquals(text(R.string.pull_to_refresh), layout.headerText.getText().toString());
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        // A 20 px pull stays below the threshold and springs back without calling the listener.
        drag(10, 30);
        settle(Duration.ofSeconds(1));
        assertEquals(0, refreshes);
        assertEquals(PullToRefreshLayout.INIT, layout.state);
        assertEquals(0, list.getTop());
    }

    @Test
    public void pullUpLoadsMoreAndShowsTheResult() {
        // Dragging 400 px up from the bottom starts loading and calls onLoadMore once.
        drag(400, 0);
        assertEquals(1, loads);
        assertEquals(PullToRefreshLayout.LOADING, layout.state);
        // a refresh result while loading is not this gesture's and is ignored
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals(PullToRefreshLayout.LOADING, layout.state);

        // FAIL shows the load-failed footer text before the layout returns to INIT.
        layout.loadMoreFinish(PullToRefreshLayout.FAIL);
        assertEquals(text(R.string.load_fail), layout.footerText.getText().toString());
        settle(Duration.ofSeconds(2));
        assertEquals(PullToRefreshLayout.INIT, layout.state);
        assertEquals(0, list.getTop());
    }

    @Test
    public void aListenerMayEndTheLoadAtOnce() {
        // When the listener answers inside onLoadMore, the state is DONE right after the drag
        // rather than LOADING, and still returns to INIT after the delay.
        loadMoreAnswer = PullToRefreshLayout.FAIL;
        drag(400, 0);
        assertEquals(1, loads);
        assertEquals(PullToRefreshLayout.DONE, layout.state);
        settle(Duration.ofSeconds(2));
        assertEquals(PullToRefreshLayout.INIT, layout.state);
        assertEquals(0, list.getTop());
    }
}
