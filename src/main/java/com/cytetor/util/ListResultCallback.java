/*
 * Adapts a DataCallback to a StatusListener. On success, the comma-separated ids given at
 * construction are stored through CollectionHelper under the given type, and every outcome is
 * reported to the listener when one was supplied.
 */
package com.cytetor.util;

import com.cytetor.api.DataCallback;

import java.util.Arrays;
import java.util.List;

/**
 * 把 ids 交给 CollectionHelper 保存后通知监听器的回调
 */
class ListResultCallback implements DataCallback {
    private final String ids;
    private final int type;
    private final StatusListener listener;

    ListResultCallback(String ids, int type, StatusListener listener) {
        this.ids = ids;
        this.type = type;
        this.listener = listener;
    }

    public void handleResult(String result) {
        // For example "a,b," splits to [a, b] because trailing empty strings are dropped; the list
        // from Arrays.asList is fixed-size.
        List<String> idList = Arrays.asList(ids.split(","));
        CollectionHelper.saveCollections(idList, type);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onDataEmpty() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onError(String errMsg) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onNoNetConnection() {
        if (listener != null) {
            listener.onNoNetwork();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The result object must be a String, or the cast throws before anything is saved or
        // reported.
        handleResult((String) obj);
    }
}
