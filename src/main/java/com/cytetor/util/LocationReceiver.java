/*
 * Listener used by LocationHelper that makes each request one-shot. It passes the fix on, then
 * stops the client that produced it.
 */
package com.cytetor.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

class LocationReceiver implements BDLocationListener {

    private final LocationCallback callback;
    private final LocationClient client;

    LocationReceiver(LocationCallback callback, LocationClient client) {
        this.callback = callback;
        this.client = client;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        callback.onLocationReceived(bdLocation);
        // Stopping after the first delivery makes this a single fix instead of continuing updates.
        if (client.isStarted()) {
            client.stop();
        }

    }

}
