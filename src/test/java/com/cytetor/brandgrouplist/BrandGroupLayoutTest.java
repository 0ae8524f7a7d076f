/*
 * Inflates brandgrouplist_layout into a real activity, gives the layout a ProductList and drives
 * its countdown, pull to refresh and share menu through the views and the main looper. The
 * countdown ticks on a timer thread. Its test therefore mixes looper time advanced with idleFor,
 * which takes the sale past its start and end, with short real sleeps that let the thread post its
 * ticks. tearDown stops that timer and resets the static BrandGroupListView.over, so an ended sale
 * in one test does not carry into the next.
 */
package com.cytetor.brandgrouplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.bean.http.SingleProduct;
import com.cytetor.lib.MySeriableComparator;
import com.cytetor.lib.UniqueArrayList;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.view.SharePopWindow;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The brand group (flash sale) page: its countdown, its pull to refresh and its share menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrandGroupLayoutTest {
    private Activity activity;
    private BrandGroupLayout layout;
    private ProductList data;
    /**
     * Counts onRefresh calls from the listener set in the pull test.
     */
    private int refreshes;

    @Before
    public void setUp() {
        CytetorApplication.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = (BrandGroupLayout) LayoutInflater.from(activity).inflate(R.layout.brandgrouplist_layout, null);
        activity.setContentView(layout);
        data = new ProductList();
        data.productList = new UniqueArrayList<SingleProduct>(new MySeriableComparator<SingleProduct>());
        data.activityId = "a1";
        data.acitivityName = "Sale";
        data.type = "2";
        // startTime 60000 is passed once 62 s of looper time have gone by, and endTime 3600000
        // once a further 3600 s have.
        data.startTime = 60000;
        data.endTime = 3600000;
    }

    @After
    public void tearDown() {
        layout.countDownView.stopTimer();
        BrandGroupListView.over = false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the countdown's timer thread, whose ticks come once a second. */
    private void waitForText(TextView view, String prefix) throws InterruptedException {
        // Up to 50 rounds of 100 ms real sleep, about five seconds. Each round idles the looper,
        // so ticks posted by the timer thread reach the view.
        for (int i = 0; i < 50; i++) {
            idle();
            if (view.getText().toString().startsWith(prefix)) {
                return;
            }
            Thread.sleep(100);
        }
        fail("countdown shows " + view.getText());
    }

    @Test
    public void theCountdownRunsToTheStartThenToTheEndOfTheSale() throws Exception {
        layout.setData(data);
        waitForText(layout.countDownView, activity.getString(R.string.before));

        // 62 s of looper time, two past the 60 s start, so a later tick switches to the running
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        waitForText(layout.countDownView, activity.getString(R.string.last));
        assertEquals(View.VISIBLE, layout.countDownView.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        // The switch at the end can wait on a further tick from the timer thread, so this polls
        // until overTimeText shows.
        for (int i = 0; i < 50 && layout.overTimeText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.VISIBLE, layout.overTimeText.getVisibility());
        assertEquals(View.GONE, layout.countDownView.getVisibility());
        assertTrue(BrandGroupListView.over);
    }

    @Test
    public void aPullReachesTheListenerSetBeforeTheData() {
        // Set before setData; the single refresh counted below shows it still reaches the pull
        // view.
        layout.setOnPullRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        layout.setData(data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View refreshView = layout.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // A down at y 10, ten moves 40 px apart up to y 410 and an up there make a 400 px pull,
        // enough to start one refresh.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 40, 0));
        }
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 410, 0));
        assertEquals(1, refreshes);
        // After refreshFinish and two seconds of looper time the list is back at top 0, so the
        // pulled header has closed.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, layout.listView.getTop());
    }

    @Test
    public void theShareMenuSharesTheSaleToQQ() {
        layout.setData(data);
        layout.initSharePopWindow();
        layout.findViewById(R.id.imageView_share).performClick();
        idle();
        // True here means the first click opened the menu, and the call closes it again.
        assertTrue(layout.closeSharePopIfShowing());

        layout.findViewById(R.id.imageView_share).performClick();
        idle();
        // the menu was added over the activity's content; its targets are tagged with their index
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        SharePopWindow menu = (SharePopWindow) content.getChildAt(content.getChildCount() - 1);
        GridView targets = (GridView) menu.popupWindow.getContentView();
        // Measured and laid out at 480 px wide so the grid creates its item views; before layout
        // findViewWithTag has nothing to find.
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 480, targets.getMeasuredHeight());
        // The target tagged 2 starts a share; a second of looper time lets its result come back as
        // a toast.
        targets.findViewWithTag(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // QQ answers through the app's own listener, which shows the result
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
        assertEquals(activity.getString(R.string.share_code_success), toast.getText().toString().trim());
        // After the share the menu is already closed, so closing it again returns false.
        assertTrue(!layout.closeSharePopIfShowing());
    }
}
