// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). It acts as a location
// device whose place is the system property "location.address" ("province,city,district"; default
// 广东省,深圳市,南山区). A request on a started client reports that place to the registered
// listeners on the main thread; without setIsNeedAddress(true) the address parts come back null,
// as the real service leaves them out.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** Names the place the stand-in device is at. */
    public static final String ADDRESS_PROPERTY = "location.address";
    static final String DEFAULT_ADDRESS = "广东省,深圳市,南山区";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0: the request is on its way; 1: the client was not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation locate() {
        if (!option.needAddress) {
            return new BDLocation(null, null, null);
        }
        String[] parts = System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS).split(",", -1);
        return new BDLocation(part(parts, 0), part(parts, 1), part(parts, 2));
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length || parts[index].trim().length() == 0) {
            return null;
        }
        return parts[index].trim();
    }
}
