/*
 * Switches from the calendar screen to MainListActivity when run.
 */
package com.cytetor.activity.topic;

import android.content.Intent;

class MainCalendarJumpRunnable implements Runnable{
        final MainCalendarActivity activity;
        
        MainCalendarJumpRunnable(MainCalendarActivity activity) {
            this.activity = activity;
        }
        @Override
        public void run() {
            Intent intent = new Intent(activity, MainListActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainListActivity in the task is brought
            // forward and the activities above it are closed, instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        
    }
