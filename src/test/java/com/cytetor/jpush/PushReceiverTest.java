/*
 * Feeds JPush message broadcasts straight into PushReceiver and reads back, from the shadow
 * NotificationManager, the intent each posted notification would start. The helper opened builds
 * the extra JSON of id, type, copy and body, and the message id is also the notification id looked
 * up afterwards, so each call uses a fresh id. tearDown turns push back on and clears the token,
 * since the second test changes both.
 */
package com.cytetor.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.messagecenter.MessageCenterActivity;
import com.cytetor.f.LoginSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages: the notification a message posts opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PushHelper.setJPushState(true);
        LoginSession.setToken(context, "");
    }

    /** Delivers a push message and returns the intent its notification opens, or null. */
    private Intent opened(int id, int type, String body) throws Exception {
        // The id doubles as the notification id read below; the body goes in as a string holding
        // JSON, not as a nested object.
        JSONObject extra = new JSONObject().put("id", id).put("type", type).put("copy", "note " + id).put("body", body);
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
        new PushReceiver().onReceive(context, push);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(id);
        // Null means the receiver posted nothing under that id; otherwise the saved intent of the
        // notification's content PendingIntent is returned.
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensTheScreenOfItsType() throws Exception {
        // Type 1 with is_activity 0 opens the product detail with product_id as data, marked as
        // coming from push and carrying the message id as a string.
        Intent product = opened(1, 1, "{\"is_activity\":\"0\",\"product_id\":\"42\"}");
        assertEquals(GoodDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("42", product.getStringExtra("data"));
        assertTrue(product.getBooleanExtra("fromPush", false));
        assertEquals("1", product.getStringExtra("id"));

        // Type 1 with is_activity 1 goes to the brand group list instead, with activity_id as aid;
        // type 3 does the same without the flag.
        Intent sale = opened(2, 1, "{\"is_activity\":\"1\",\"activity_id\":\"7\"}");
        assertEquals(BrandGroupListActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("7", sale.getStringExtra("aid"));

        Intent brand = opened(3, 3, "{\"activity_id\":\"8\"}");
        assertEquals(BrandGroupListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("8", brand.getStringExtra("aid"));

        // Type 4 opens the message centre even with an empty body.
        Intent message = opened(4, 4, "{}");
        assertEquals(MessageCenterActivity.class.getName(), message.getComponent().getClassName());
    }

    @Test
    public void withPushOffOnlyMessagesReachASignedInUser() throws Exception {
        // With push off and no signed-in user, neither a product message nor a type 4 message
        // posts a notification.
        PushHelper.setJPushState(false);
        assertNull(opened(5, 1, "{\"is_activity\":\"0\",\"product_id\":\"42\"}"));
        assertNull(opened(6, 4, "{}"));

        // Once token and uid are set, a type 5 message still opens the message centre and carries
        // the uid.
        LoginSession.setToken(context, "t1");
        LoginSession.setUid(context, "u1");
        Intent message = opened(7, 5, "{}");
        assertEquals(MessageCenterActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("u1", message.getStringExtra("uid"));
    }
}
