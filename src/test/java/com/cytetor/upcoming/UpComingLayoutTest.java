/*
 * Drives the upcoming sales page with synthetic touch drags. A pull down starts a refresh and a
 * pull up starts a load-more, and each leaves the list shifted until the page's own end call
 * returns it to rest. drag feeds the gestures, settle advances the main looper's clock so
 * animations run, and the two counters record the listener's calls.
 */
package com.cytetor.upcoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The upcoming sales page ends a refresh with setLoadMode and a load-more with setRefreshMode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpComingLayoutTest {
    /**
     * Counted by the pull listener; because JUnit makes a new instance for each test, both start
     * at zero.
     */
    private int refreshes;
    private int loads;

    /**
     * Sends one down event, ten evenly spaced moves 10 ms apart, and an up event at 120 ms. From
     * 10 to 410, each move steps 40 px, so the layout sees a continuous drag rather than a jump.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void eachGestureIsEndedByItsOwnCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpComingLayout layout = (UpComingLayout) LayoutInflater.from(activity).inflate(R.layout.upcoming_layout, null);
        activity.setContentView(layout);
        layout.setOnPullRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        // Lets the inflated layout settle on the main looper before its views are looked up and
        // dragged.
        settle(Duration.ofMillis(100));
        View refreshView = layout.findViewById(R.id.refresh_view);
        View list = layout.findViewById(R.id.upcoming_listView);

        // A 400 px pull down calls onRefresh exactly once during the gesture.
        drag(refreshView, 10, 410);
        assertEquals(1, refreshes);
        settle(Duration.ofSeconds(1));
        // While refreshing, the list stays pushed down, so its top stays positive until
        // setLoadMode ends the refresh and the two-second settle lets it return to 0.
        assertTrue(list.getTop() > 0);
        layout.setLoadMode(0);
        settle(Duration.ofSeconds(2));
        assertEquals(0, list.getTop());

        // A 400 px pull up triggers onLoadMore. The list then sits above its rest position, with a
        // negative top, until setRefreshMode ends the load.
        drag(refreshView, 400, 0);
        assertEquals(1, loads);
        settle(Duration.ofSeconds(1));
        assertTrue(list.getTop() < 0);
        layout.setRefreshMode(1);
        settle(Duration.ofSeconds(2));
        assertEquals(0, list.getTop());
    }
}
