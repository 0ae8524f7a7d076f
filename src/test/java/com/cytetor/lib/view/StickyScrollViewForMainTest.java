/*
 * Lays out nine 100 px rows in a 250 px high StickyScrollViewForMain, tagging every third row
 * sticky, then scrolls it from code. getStickyViews returns the tagged rows in order, and
 * stickyView is the last header scrolled past the top. stickyOffset goes negative as the next
 * header comes within one header height of the top. The scroll listener receives the view itself
 * and the new vertical offset.
 */
package com.cytetor.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendar columns: tagged month rows are found, pinned while passed, and scrolls reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyScrollViewForMainTest {
    private StickyScrollViewForMain reportedBy;
    private int reportedY = -1;

    @Test
    public void stickyRowsArePinnedInTurnAndScrollsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyScrollViewForMain column = new StickyScrollViewForMain(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View[] headers = new View[3];
        for (int i = 0; i < 9; i++) {
            View row = new View(activity);
            // Rows 0, 3 and 6 are tagged, so headers sit at 0, 300 and 600 px.
            if (i % 3 == 0) {
                row.setTag("sticky");
                headers[i / 3] = row;
            }
            content.addView(row, new LinearLayout.LayoutParams(100, 100));
        }
        column.addView(content);
        // 250 px is shorter than the 900 px content, so the view can scroll; idling the looper
        // runs layout before positions are read.
        activity.setContentView(column, new LinearLayout.LayoutParams(100, 250));
        shadowOf(Looper.getMainLooper()).idle();
        column.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(StickyScrollViewForMain sender, int l, int t, int oldl, int oldt) {
                reportedBy = sender;
                reportedY = t;
            }
        });

        List<View> sticky = column.getStickyViews();
        assertEquals(3, sticky.size());
        assertSame(headers[1], sticky.get(1));

        // At 320 the header at 300 has passed the top and the next one, at 600, is 280 px below,
        // so it is pinned with offset 0.
        column.scrollTo(0, 320);
        assertSame(column, reportedBy);
        assertEquals(320, reportedY);
        assertSame(headers[1], column.stickyView);
        assertEquals(0, column.stickyOffset);
        // the next header pushes the pinned one up as it arrives
        column.scrollTo(0, 550);
        assertSame(headers[1], column.stickyView);
        assertEquals(-50, column.stickyOffset);
        // Back at 0 the first header is pinned.
        column.scrollTo(0, 0);
        assertSame(headers[0], column.stickyView);
    }
}
