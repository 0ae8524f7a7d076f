/*
 * requestLocation asks the Baidu location SDK for a single network-based fix with address details.
 * It creates a fresh LocationClient per call, and a LocationReceiver passes the first result to
 * the callback, then stops that client.
 */
package com.cytetor.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    /**
     * 请求位置信息
     * @param context 当前上下文
     * @param callback
     */
    public static void requestLocation(Context context, LocationCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        // The application context keeps the client from holding on to a short-lived activity.
        LocationClient mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new LocationReceiver(callback, mLocationClient));

        LocationClientOption option = new LocationClientOption();
        // 设置定位模式：高精度、低功耗或只用设备（Gps）
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setOpenGps(false);
        // 返回地址（包括省市县信息）
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        // The listener and options are set before start(), so the first fix already uses them.
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

}
