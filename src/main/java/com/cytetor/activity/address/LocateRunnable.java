/*
 * Runnable posted by LocateClickListener that asks LocationHelper for a location, passing the
 * activity and a LocationResultCallback that receives the result.
 */
package com.cytetor.activity.address;

import com.cytetor.util.LocationHelper;

/**
 * post to handler to show loading dialog first<br>
 *
 */
class LocateRunnable implements Runnable {
    
    final LocateClickListener clickListener;
    
    LocateRunnable(LocateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        LocationHelper.requestLocation(clickListener.activity, new LocationResultCallback(this));        
    }
    
}
