/*
 * Receives the upgrade-check reply started by CytetorApplication.checkUpdate. A result is stored
 * in CytetorApplication.upgradeResult, and its result field is passed to the listener. Every
 * outcome, including no network, empty data and errors, ends by stopping UpdateRequest's queue.
 */
package com.cytetor.app;

import com.cytetor.bean.http.update.UpdateRequest;
import com.cytetor.bean.http.update.protocol.UpgradeResult;
import com.cytetor.api.DataCallback;
import com.cytetor.d.UpgradeListener;

class UpgradeCallback implements DataCallback {

    private final UpgradeListener listener;

    UpgradeCallback(UpgradeListener upgradeListener) {
        this.listener = upgradeListener;
    }

    @Override
    public void onSuccess(Object data) {
        applyUpgrade((UpgradeResult) data);
    }

    @Override
    public void onNoNetConnection() {
        UpdateRequest.getInstance().stopRequestQueue();
    }

    public void applyUpgrade(UpgradeResult result) {
        // Storing upgradeResult and notifying the listener share the lock on
        // CytetorApplication.class with any other code that synchronizes on it.
        synchronized (CytetorApplication.class) {
            CytetorApplication.upgradeResult = result;
            // A null listener still has the result stored for later reads of upgradeResult.
            if (listener != null) {
                listener.onUpgrade(CytetorApplication.upgradeResult.result);
            }
        }
        UpdateRequest.getInstance().stopRequestQueue();
    }

    @Override
    public void onDataEmpty() {
        UpdateRequest.getInstance().stopRequestQueue();
    }

    @Override
    public void onError(String msg) {
        UpdateRequest.getInstance().stopRequestQueue();
    }
}
