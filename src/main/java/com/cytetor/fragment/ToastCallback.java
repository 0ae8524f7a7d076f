/*
 * Receives the result of a data request and stores it, cast to String, as the application's image
 * domain; empty, error and no-connection outcomes are ignored.
 */
package com.cytetor.fragment;

import com.cytetor.api.DataCallback;
import com.cytetor.app.CytetorApplication;

class ToastCallback implements DataCallback {
    final HomeFragment fragment;

    ToastCallback(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    public void showToast(String imgDomain) {
        CytetorApplication.setImageDomain(imgDomain);
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onNoNetConnection() {

    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a String would throw ClassCastException here.
        showToast((String)result);
    }
}
