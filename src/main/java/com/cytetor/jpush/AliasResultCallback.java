/*
 * Receives the outcome of a JPush alias registration and only logs the returned result code.
 */
package com.cytetor.jpush;

import cn.jpush.android.api.TagAliasCallback;

import com.alipay.sdk.util.LogUtils;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback
{

    @Override
    public void gotResult( int code, String alias, Set<String> tags )
    {
        LogUtils.e( "alias", "alias callback code " + code );
    }

}
