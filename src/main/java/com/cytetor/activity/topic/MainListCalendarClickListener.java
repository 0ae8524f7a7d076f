/*
 * Opens the main calendar screen when the main list's calendar view is tapped, with the list
 * activity as the launching context.
 */
package com.cytetor.activity.topic;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class MainListCalendarClickListener implements View.OnClickListener{
        final MainListActivity activity;
        MainListCalendarClickListener(MainListActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(View v) {
            ActivityLauncher.openMainCalendar(activity);
        }
        
    }
