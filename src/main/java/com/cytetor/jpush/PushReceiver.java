/*
 * Handles JPush broadcasts by action. Custom messages are saved on a background thread and then
 * shown as system notifications, received notifications are only saved, and the other actions are
 * just logged. A message's JSON extra carries a type, a numeric id, a copy text and a body that is
 * itself a JSON string. dispatchMessage checks the push switch, handlePushMessage maps the type to
 * a target screen and builds the tap intent, and postNotification posts it with the message id as
 * the notification id. A JSON error stops that message after printing a stack trace.
 */
package com.cytetor.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.messagecenter.MessageCenterActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver
{
    /**
     * Reads the notification id as an int and the connection flag as a boolean so they print their
     * real values. Every other key is read as a String, so a non-string value prints as null.
     */
    private static String bundleToString( Bundle bundle )
    {
        StringBuilder sb = new StringBuilder();
        for ( String key : bundle.keySet() )
        {
            if ( key.equals( JPushInterface.EXTRA_NOTIFICATION_ID ) )
            {
                sb.append( "\nkey:" + key + ", value:" + bundle.getInt( key ) );
            }
            else if ( key.equals( JPushInterface.EXTRA_CONNECTION_CHANGE ) )
            {
                sb.append( "\nkey:" + key + ", value:" + bundle.getBoolean( key ) );
            }
            else
            {
                sb.append( "\nkey:" + key + ", value:" + bundle.getString( key ) );
            }
        }
        return sb.toString();
    }

    /**
     * Expects message to be the raw extra JSON with id, copy and a body string holding nested
     * JSON. Types 1 and 3 target brand or product screens, while 4 and 5 target the message center
     * and refresh badge counts. Any other type leaves the intent with no target class.
     */
    private void handlePushMessage( Context ctx, int type, String message )
    {
        boolean extraEmpty = CommonUtils.isEmpty( message );

        try
        {
            if ( false == extraEmpty )
            {
                JSONObject obj = new JSONObject( message );
                // body arrives as a JSON-encoded string, so it is parsed a second time. A missing
                // body key throws, and no notification is posted.
                String body = obj.getString( "body" );
                JSONObject real_body = new JSONObject( body );
                Intent intent = new Intent();
                // NEW_TASK is required to start an activity from a receiver context that sits
                // outside any task. CLEAR_TOP reuses an existing instance of the target by
                // clearing the activities above it.
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
                String uid = null;
                // For type 1, is_activity "1" opens the brand group list with activity_id under
                // aid, and "0" opens product detail with product_id under data.
                if ( type == 1 )
                {
                    String is_activity = real_body.getString( "is_activity" );
                    if ( is_activity.equals( "1" ) )
                    {
                        String activity_id = real_body.getString( "activity_id" );
                        intent.setClass( ctx, BrandGroupListActivity.class );
                        intent.putExtra( "aid", activity_id );
                    }

                    if ( is_activity.equals( "0" ) )
                    {
                        String product_id = real_body.getString( "product_id" );
                        intent.setClass( ctx, GoodDetailActivity.class );
                        intent.putExtra( "data", product_id );
                    }
                }

                if ( type == 3 )
                {
                    String activity_id = real_body.getString( "activity_id" );
                    intent.setClass( ctx, BrandGroupListActivity.class );
                    intent.putExtra( "aid", activity_id );
                }

                if ( type == 4 )
                {
                    intent.setClass( ctx, MessageCenterActivity.class );

                    CytetorApplication.refreshBadgeCounts();
                }

                if ( type == 5 )
                {
                    intent.setClass( ctx, MessageCenterActivity.class );

                    CytetorApplication.refreshBadgeCounts();
                }

                // Uses the same identity rule as the push alias, so the opened screen knows which
                // account the message belongs to.
                uid = LoginSession.isLoggedIn( ctx ) ? LoginSession.getUid( ctx ) : CommonUtils.getImei( ctx );

                intent.putExtra( "fromPush", true );
                intent.putExtra( "id", obj.getString( "id" ) );
                intent.putExtra( "uid", uid );
                // The message id as request code gives each message its own PendingIntent, and
                // FLAG_UPDATE_CURRENT replaces the extras when the same id arrives again. getInt
                // accepts "42" but throws on "a7", ending the method before anything is posted.
                PendingIntent pi = PendingIntent.getActivity( ctx, obj.getInt( "id" ), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT );
                // The copy text becomes both the ticker and the content text.
                postNotification( ctx, pi, obj.getString( "copy" ), obj.getInt( "id" ) );
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
    }

    private void postNotification( Context ctx, PendingIntent intent, String digest, int id )
    {
        NotificationManager nm = (NotificationManager) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
        // Posting with an id already on screen replaces that notification instead of adding a
        // second one. setDefaults(1) is DEFAULT_SOUND, and auto-cancel removes the notification
        // once it is tapped.
        nm.notify( id, new NotificationCompat.Builder( ctx ).setSmallIcon( R.drawable.icon ).setTicker( digest )
                .setLargeIcon( BitmapFactory.decodeResource( ctx.getResources(), R.drawable.icon ) )
                .setWhen( System.currentTimeMillis() ).setAutoCancel( true ).setContentTitle( ctx.getResources().getString( R.string.app_name ) )
                .setContentText( digest ).setContentIntent( intent ).setDefaults( 1 ).build() );
    }

    /**
     * The extra is parsed here only for type and again in handlePushMessage. A missing or
     * non-numeric type throws, and nothing is shown.
     */
    private void dispatchMessage( Context context, Bundle bundle )
    {
        boolean pushEnabled = PushHelper.isJPushEnabled();
        String message = bundle.getString( JPushInterface.EXTRA_EXTRA );
        if ( false == CommonUtils.isEmpty( message ) )
        {
            try
            {
                JSONObject obj = new JSONObject( message );
                int type = obj.getInt( "type" );
                if ( pushEnabled )
                {
                    handlePushMessage( context, type, message );
                }
                else
                {
                    // With push turned off, only message center types 4 and 5 are shown, and only when logged in
                    boolean isLoggedIn = LoginSession.isLoggedIn( context );
                    if ( isLoggedIn && (type == 4 || type == 5) )
                        handlePushMessage( context, type, message );
                }

            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the database work on a fresh thread, keeping it off onReceive, which runs on the main
     * thread. The same bundle is also passed to dispatchMessage, which only reads it.
     */
    private void saveMessageAsync( Context context, Bundle bundle )
    {
        new Thread( new MessageSaveTask( this, bundle, context ) ).start();
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // Every branch below reads from this bundle, and bundleToString iterates its keys right
        // away, so extras are expected to be present.
        Bundle bundle = intent.getExtras();
        TemaiLog.d( "JPushTest", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                + bundleToString( bundle ) );

        if ( JPushInterface.ACTION_REGISTRATION_ID.equals( intent.getAction() ) )
        {
            TemaiLog.d( "JPushTest", "[MyReceiver] 接收Registration Id : "
                    + bundle.getString( JPushInterface.EXTRA_REGISTRATION_ID ) );
        }
        else if ( JPushInterface.ACTION_MESSAGE_RECEIVED.equals( intent.getAction() ) )
        {
            TemaiLog.d( "JPushTest",
                    "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString( JPushInterface.EXTRA_EXTRA ) );
            // Saving starts before dispatch, so the message is stored even when dispatchMessage
            // decides not to show it.
            saveMessageAsync( context, bundle );
            dispatchMessage( context, bundle );
        }
        else if ( JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals( intent.getAction() ) )
        {
            TemaiLog.d( "JPushTest", "[MyReceiver] 接收到推送下来的通知" );
            TemaiLog.d( "JPushTest",
                    "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt( JPushInterface.EXTRA_NOTIFICATION_ID ) );
            TemaiLog.d( "JPushTest", "[MyReceiver] 接收到推送下来的自定义消息: "
                    + bundle.getString( JPushInterface.EXTRA_MESSAGE ) );
            // Notification broadcasts are stored but not passed to dispatchMessage, so no second
            // notification is posted here.
            saveMessageAsync( context, bundle );
        }
        else if ( JPushInterface.ACTION_NOTIFICATION_OPENED.equals( intent.getAction() ) )
        {
            TemaiLog.d( "JPushTest", "[MyReceiver] 用户点击打开了通知" );
        }
        else if ( JPushInterface.ACTION_RICHPUSH_CALLBACK.equals( intent.getAction() ) )
        {
            TemaiLog.d( "JPushTest",
                    "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString( JPushInterface.EXTRA_EXTRA ) );
        }
        else if ( JPushInterface.ACTION_CONNECTION_CHANGE.equals( intent.getAction() ) )
        {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra( JPushInterface.EXTRA_CONNECTION_CHANGE, false );
            TemaiLog.e( "JPushTest", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected );
        }
        else
        {
            TemaiLog.d( "JPushTest", "[MyReceiver] Unhandled intent - " + intent.getAction() );
        }
    }
}
