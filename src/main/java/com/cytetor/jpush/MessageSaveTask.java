/*
 * Runs off the receiver's thread to turn a push bundle's JSON extra into a PushMessage record and
 * store it through DatabaseManager. PushReceiver creates one per message and starts it on a new
 * Thread. Each JSON field is copied only when its key is present, and the record's owner is the
 * signed-in uid or, when signed out, the device IMEI. Failures thrown while parsing or storing are
 * logged and swallowed, so the worker thread ends quietly.
 */
package com.cytetor.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.cytetor.bean.pushmsg.PushMessage;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import org.json.JSONException;
import org.json.JSONObject;

class MessageSaveTask implements Runnable
{
    final PushReceiver receiver;
    private final Bundle bundle;
    private final Context context;

    MessageSaveTask( PushReceiver receiver, Bundle bundle, Context context )
    {
        this.receiver = receiver;
        this.bundle = bundle;
        this.context = context;
    }

    @Override
    public void run()
    {
        String message = bundle.getString( JPushInterface.EXTRA_EXTRA );
        // An empty extra skips storage entirely.
        if ( false == CommonUtils.isEmpty( message ) )
        {
            try
            {
                JSONObject obj = new JSONObject( message );
                if ( null != obj )
                {
                    PushMessage pMsg = new PushMessage();
                    // Missing keys leave the PushMessage defaults. A present key holding the wrong
                    // type gets the opt default, such as 0 for a non-numeric type or time.
                    if ( obj.has( "id" ) )
                    {
                        pMsg.setMsgId( obj.optString( "id" ) );
                    }
                    if ( obj.has( "type" ) )
                    {
                        pMsg.setType( obj.optInt( "type" ) );
                    }
                    if ( obj.has( "time" ) )
                    {
                        pMsg.setTime( obj.optLong( "time" ) );
                    }
                    if ( obj.has( "body" ) )
                    {
                        pMsg.setBody( obj.optString( "body" ) );
                    }
                    if ( obj.has( "title" ) )
                    {
                        pMsg.setTitle( obj.optString( "title" ) );
                    }
                    if ( obj.has( "copy" ) )
                    {
                        pMsg.setCopy( obj.optString( "copy" ) );
                    }
                    if ( obj.has( "type_name" ) )
                    {
                        pMsg.setType_name( obj.optString( "type_name" ) );
                    }
                    // Uses the same identity rule as PushHelper.setAlias, so stored messages match
                    // the alias the push was sent to.
                    if ( LoginSession.isLoggedIn( context ) )
                    {
                        pMsg.setUid( LoginSession.getUid( context ) );
                    }
                    else
                    {
                        pMsg.setUid( CommonUtils.getImei( context ) );
                    }
                    pMsg.setUnread( 0 );

                    DatabaseManager.getInstance().addMessage( pMsg );

                    // Logs the stored count after each insert, which queries the database a second
                    // time on this worker thread.
                    TemaiLog.e( "JPushTest", "" + DatabaseManager.getInstance().countAndLogMessages() );
                }
            }
            catch ( JSONException e )
            {
                TemaiLog.e( "JPushTest", "" + e.toString() );
            }
            catch ( Exception e )
            {
                TemaiLog.e( "JPushTest", "" + e.toString() );
            }
        }
    }
}
