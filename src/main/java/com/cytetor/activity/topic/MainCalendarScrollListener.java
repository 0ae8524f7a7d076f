/*
 * Keeps the calendar's year, month and day scroll views at the same offset. Whichever view reports
 * a scroll moves the other two to its x and y, and then the title bar is rebuilt through
 * initTitleBar.
 */
package com.cytetor.activity.topic;

import com.cytetor.lib.view.OnScrollChangedListener;
import com.cytetor.lib.view.StickyScrollViewForMain;

class MainCalendarScrollListener implements OnScrollChangedListener {
        
        final MainCalendarActivity activity;
        
        MainCalendarScrollListener(MainCalendarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollChanged(StickyScrollViewForMain scrollView,
                int x, int y, int oldx, int oldy) {
            // Views are matched by identity, and a scroll from any other view is ignored. For
            // example, the month view scrolling to (0, 240) moves the year and day views to (0,
            // 240).
            if (scrollView == activity.yearScrollView) {
                activity.monthScrollView.scrollTo(x, y);
                activity.dayScrollView.scrollTo(x, y);
                activity.initTitleBar();
            } else if (scrollView == activity.monthScrollView) {
                activity.yearScrollView.scrollTo(x, y);
                activity.dayScrollView.scrollTo(x, y);
                activity.initTitleBar();
            } else if (scrollView == activity.dayScrollView) {
                activity.yearScrollView.scrollTo(x, y);
                activity.monthScrollView.scrollTo(x, y);
                activity.initTitleBar();
            }
        }
    }
