/*
 * Drives CountDownTimerTask by hand against a CountDownTextView: tick sets the view's end time
 * relative to its anchor time, runs one tick and idles the main looper so the text the task posts
 * appears. Format options on the view choose which units show, their separators, the day unit and
 * the prefix. The last test checks the end callback and that the end clears the view's timer.
 */
package com.cytetor.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The countdown text of sales, orders and after-sale requests, and the end of the count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountDownTimerTaskTest {
    private CountDownTextView view;
    private int overs;

    @Before
    public void setUp() {
        view = new CountDownTextView(RuntimeEnvironment.getApplication());
    }

    /** Runs one tick with the given time left and returns the text it shows. */
    private String tick(long left) {
        // endTime is the anchor plus the remaining milliseconds, so a negative value means the end
        // has already passed.
        view.endTime = view.getAnchorTime() + left;
        new CountDownTimerTask(view).run();
        shadowOf(Looper.getMainLooper()).idle();
        return view.getText().toString();
    }

    @Test
    public void minutesAndSecondsWithoutHours() {
        view.setShowHour(false);
        // 125000 ms is 2 min 5 s: with hours off it reads 02:05, and with seconds also off only
        // the minutes remain.
        assertEquals("02:05", tick(125000));
        view.setShowSecond(false);
        assertEquals("02", tick(125000));
    }

    @Test
    public void daysAppearFromOneDayWithTheSaleUnits() {
        view.setValueBeforeTime("剩");
        view.setSeparateValueForDay("天");
        view.setSeparators("时", "分", "秒");
        // 26 h 3 min 4 s is one day and 2 h, shown with the day unit; below a day the day part is
        // left out unless ShowDay.SHOW forces it, giving 0天.
        assertEquals("剩1天02时03分04秒", tick(((26 * 60 + 3) * 60 + 4) * 1000L));
        assertEquals("剩02时03分04秒", tick(((2 * 60 + 3) * 60 + 4) * 1000L));
        view.setShowDay(CountDownTextView.ShowDay.SHOW);
        assertEquals("剩0天02时03分04秒", tick(((2 * 60 + 3) * 60 + 4) * 1000L));
    }

    @Test
    public void theEndIsReportedOnceAndStopsTheTimer() {
        view.setCountOverCallBack(new ActionCallback() {
            @Override
            public void onAction() {
                overs++;
            }
        });
        // A timer is set so the test can see the end of the count clear it.
        view.timer = new Timer();
        // up to a second past the end still shows zero
        assertEquals("00:00:00", tick(-900));
        assertEquals(0, overs);
        // At 1.5 s past the end the callback has run once and the view's timer field is null.
        tick(-1500);
        assertEquals(1, overs);
        assertNull(view.timer);
    }
}
