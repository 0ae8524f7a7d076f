// Stand-in for the QQ SDK (com.tencent.tauth.IUiListener): the answer to a sign-in, profile or
// share call.
package com.tencent.tauth;

public interface IUiListener {

    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
