/*
 * Handles the server's reply to the assessment-count request sent by
 * CytetorApplication.loadAssessmentCount. The reply's result.count is added to the count that was
 * sent, and that sum is stored as the new baseline. The count alone is stored as the reminder
 * value and pushed to CallbackDispatcher listeners.
 */
package com.cytetor.app;

import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AssessmentCountCallback implements ResultCallback {

    /**
     * The count that was sent with the request; the reply's count is added to it.
     */
    private final int baseCount;

    AssessmentCountCallback(int oldCount) {
        this.baseCount = oldCount;
    }

    @Override
    public void onSuccess(String response, String tag) {
        try {
            if (!CommonUtils.isEmpty(response)) {
                final JSONObject result = new JSONObject(response);
                if (result != null && result.has("result")) {
                    JSONObject assessmentResult = result
                            .getJSONObject("result");
                    if (assessmentResult != null
                            && assessmentResult.has("count")) {
                        String countStr = assessmentResult.getString("count");

                        if (!CommonUtils.isEmpty(countStr)) {
                            // The value is parsed as a double and then truncated, so "4.0" gives
                            // 4; with a base of 5, the stored baseline becomes 9 and the reminder
                            // 4.
                            int count = CommonUtils.parseDouble(countStr)
                                    .intValue();
                            CytetorApplication.setAssessmentCountOld(baseCount + count);

                            CytetorApplication.setAssessmentCountRemind(count);

                            CallbackDispatcher.getInstance()
                                    .dispatchCount(count);
                        }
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
