/*
 * Receives the image-domain reply from DomainRequest and stores a non-empty domain through
 * CytetorApplication.setImageDomain; empty replies and failures leave the stored domain unchanged.
 */
package com.cytetor.app;

import com.cytetor.api.DataCallback;
import com.cytetor.util.CommonUtils;

class DomainCallback implements DataCallback {

    @Override
    public void onSuccess(Object data) {
        applyDomain((String) data);
    }

    @Override
    public void onNoNetConnection() {
    }

    public void applyDomain(String picDomain) {
        if (!CommonUtils.isEmpty(picDomain)) {
            CytetorApplication.setImageDomain(picDomain);
        }
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onError(String msg) {
    }
}
