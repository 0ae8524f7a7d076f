/*
 * Keeps the JPush alias and the user's push on/off preference. setAlias picks the signed-in uid
 * or, when signed out, the device IMEI. It records that value in CytetorApplication and registers
 * it with JPush, which reports back through the shared AliasResultCallback. onUserLogin simply
 * reruns setAlias. The push switch is stored under the preference key jpush_state and read back
 * with true as the default.
 */
package com.cytetor.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cytetor.app.CytetorApplication;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.PreferenceUtil;

public class PushHelper
{
    /**
     * Shared by every setAlias call; it only logs the result code.
     */
    public static TagAliasCallback aliasCallback = new AliasResultCallback();

    public static void setAlias( Context context )
    {
        String alias = LoginSession.isLoggedIn( context ) ? LoginSession.getUid( context) : CommonUtils.getImei( context );
        CytetorApplication.setPushAlias( alias );
        JPushInterface.setAliasAndTags( context, alias, null, aliasCallback );
    }

    /**
     * After a sign-in the alias becomes the new uid.
     */
    public static void onUserLogin( Context context )
    {
        setAlias( context );
    }

    public static void setJPushState( boolean isOn )
    {
        PreferenceUtil.putValue( CytetorApplication.appContext, "jpush_state", Boolean.valueOf( isOn ) );
    }

    public static boolean isJPushEnabled()
    {
        boolean value = false;
        try
        {
            value = (Boolean) PreferenceUtil.getValue( CytetorApplication.getAppContext(),
                    "jpush_state", Boolean.valueOf( true ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // A failed read, such as a stored value that is not a Boolean, reports push as
            // disabled.
            value = false;
        }
        return value;
    }
}
