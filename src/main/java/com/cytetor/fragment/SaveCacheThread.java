/*
 * Writes one serializable object to storage under the given key on its own thread, so callers do
 * not wait for the disk.
 */
package com.cytetor.fragment;

import com.cytetor.util.StorageUtils2;

import java.io.Serializable;

class SaveCacheThread extends Thread {
    private final Serializable data;
    private final String key;

    final HomeFragment fragment;

    SaveCacheThread(HomeFragment fragment, Serializable data, String key) {
        this.fragment = fragment;
        this.data = data;
        this.key = key;
    }

    @Override
    public void run() {
        StorageUtils2.saveObject(data, key);
    }
}
