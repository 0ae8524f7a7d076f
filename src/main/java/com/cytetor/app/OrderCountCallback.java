/*
 * Parses the user-count reply requested by CytetorApplication.refreshUserCounts. Each of pending,
 * waitcartgo and shoppingnum that is present and non-empty is stored through its setter and
 * dispatched; an absent one keeps its stored value. Badge counts are recomputed after the pending
 * and delivery counts are stored, so they use the new unpaid count.
 */
package com.cytetor.app;

import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCountCallback implements ResultCallback {

    @Override
    public void onSuccess(String response, String tag) {
        try {
            JSONObject result = new JSONObject(response);
            if (result != null && result.has("result")) {
                // A result that is not an object ends processing without an error.
                JSONObject countObj = result.optJSONObject("result");
                if (countObj != null) {
                    if (countObj.has("pending")
                            && !CommonUtils.isEmpty(countObj
                                    .optString("pending"))) {

                        // optInt yields 0 for text that is not a number, so such a value is stored
                        // and dispatched as 0.
                        final int pendingCount = countObj.optInt("pending");
                        CytetorApplication.setUnpayCount(pendingCount);

                        CallbackDispatcher.getInstance().dispatchSwitch(
                                pendingCount);
                    }

                    if (countObj.has("waitcartgo")
                            && !CommonUtils.isEmpty(countObj
                                    .optString("waitcartgo"))) {
                        final int waitingCount = countObj.optInt("waitcartgo");
                        CytetorApplication.setDeliveryCount(waitingCount);

                        CallbackDispatcher.getInstance().dispatchIndex(
                                waitingCount);
                    }

                    // Runs even when neither key was present, and then reads the unpaid count from
                    // preferences.
                    CytetorApplication.refreshBadgeCounts();

                    if (countObj.has("shoppingnum")
                            && !CommonUtils.isEmpty(countObj
                                    .optString("shoppingnum"))) {
                        CytetorApplication.setCartCount(countObj
                                .optInt("shoppingnum"));
                        CallbackDispatcher.getInstance().dispatchPosition(
                                countObj.optInt("shoppingnum"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataEmpty(String tag) {
    }

    @Override
    public void onError(String errCode, String errMsg) {
    }
}
