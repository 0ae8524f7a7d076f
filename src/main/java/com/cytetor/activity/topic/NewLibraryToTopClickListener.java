/*
 * Sends taps on the new-arrivals back-to-top control to the activity's initStatusViews.
 */
package com.cytetor.activity.topic;

import android.view.View;

class NewLibraryToTopClickListener implements View.OnClickListener
{

    final NewLibraryActivity activity;

    NewLibraryToTopClickListener(NewLibraryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	activity.initStatusViews();
    }

}
