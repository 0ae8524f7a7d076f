/*
 * Robolectric tests drive the app's push and message-center screens against StubServer. A message
 * is broadcast the way the push SDK delivers it, and the tests follow it into the local database,
 * the posted notification, the message center list and the logistics screen it opens. One test
 * opens the settings screen, flips the push switch and checks both the drawable and PushHelper's
 * state. Every test starts from a reset server, a fresh database and callbacks, and a logged-in
 * demo user. pushOn then turns push back on, so a test that switched it off cannot leave it off
 * for the next.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.row;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.tapRow;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.aftersale.LogisticsDetailActivity;
import com.cytetor.activity.messagecenter.MessageCenterActivity;
import com.cytetor.activity.mine.SettingActivity;
import com.cytetor.database.DatabaseManager;
import com.cytetor.jpush.PushHelper;
import com.cytetor.util.ActivityLauncher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A push message arrives, the message center lists and opens it, the push switch. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Reset runs before every test so data changed by an earlier test is gone; logging in comes
     * last, after the database and callbacks are renewed.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        loginDemoUser();
    }

    @After
    public void pushOn() {
        // JUnit runs this after every test, passed or failed, so a switch left off by the settings
        // test does not carry over.
        PushHelper.setJPushState(true);
    }

    /** Sends a push message as the push service broadcasts it to the app. */
    private static void push(int id, int type, String copy, String body) throws Exception {
        // The id is also the notification id that notification() looks up, copy becomes the ticker
        // text, and body is a JSON string whose fields depend on type.
        JSONObject extra = new JSONObject().put("id", id).put("type", type).put("copy", copy).put("type_name", "物流消息")
                .put("time", System.currentTimeMillis()).put("body", body);
        // The action and the category "com.cytetor" let the app's receiver pick the broadcast up;
        // the whole extra travels as one JSON string.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.cytetor")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Idling the main looper runs the receiver and any work it posts to the main thread before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager returns the notification posted under that id, or null if none was
        // posted; the switch test relies on the null.
        return shadowOf(nm).getNotification(id);
    }

    /**
     * The condition holds once the stored unread count for user "1000" equals count exactly, and
     * waitFor polls it rather than checking once.
     */
    private static JobTestSupport.Condition unread(final int count) {
        return new JobTestSupport.Condition() {
            public boolean holds() {
                return DatabaseManager.getInstance().getUnreadMessageCount("1000") == count;
            }
        };
    }

    // ---- receive, read ----

    @Test
    public void aPushedShippingMessageIsKeptAndOpensFromTheMessageCenter() throws Exception {
        // Type 4 carries a tracking number and an express company id in body; both come back out
        // as the "data" and "expressCompanyId" extras of the logistics screen.
        push(71, 4, "您的包裹已发出", "{\"logistics\":\"SF1001\",\"expresscompanyid\":\"1\"}");
        assertTrue(waitFor(unread(1)));
        Notification shown = notification(71);
        assertEquals("您的包裹已发出", shown.tickerText.toString());

        // its notification opens the message center, which lists the message as unread
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        // Building the activity from the notification's saved intent reproduces what tapping the
        // notification starts.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
        ListView list = (ListView) center.findViewById(R.id.lv_msgList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("您的包裹已发出", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_unread).getVisibility());

        // One tap both starts the logistics screen and marks the message read: the unread count
        // falls to 0 and the row's dot turns GONE.
        tapRow(list, 0);
        Intent logistics = shadowOf(center).getNextStartedActivity();
        assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("SF1001", logistics.getStringExtra("data"));
        assertEquals("1", logistics.getStringExtra("expressCompanyId"));
        assertTrue(waitFor(unread(0)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_unread).getVisibility());

        // opened from a push, back leads home
        center.onBackPressed();
        // A center that was opened from a notification starts HomeActivity when backed out of.
        assertEquals(HomeActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyMessageCenterSaysSo() {
        // The screen is opened the way the app does it, through ActivityLauncher from a host, and
        // startNext builds whatever the host started.
        android.app.Activity host = JobTestSupport.host();
        ActivityLauncher.openMessageCenter(host);
        MessageCenterActivity center = startNext(host, MessageCenterActivity.class);
        View empty = center.findViewById(R.id.msg_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂时还没有消息哦~", ((TextView) empty.findViewById(R.id.empty_tip)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.lv_msgList).getVisibility());
    }

    // ---- push switch ----

    @Test
    public void theSettingsSwitchTurnsSaleNotificationsOff() throws Exception {
        android.app.Activity host = JobTestSupport.host();
        ActivityLauncher.openSetting(host);
        SettingActivity settings = startNext(host, SettingActivity.class);
        ImageView image = (ImageView) settings.findViewById(R.id.setting_imgv_switch);
        assertEquals(R.drawable.switch_on_blue, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A click both stores the new state in PushHelper and swaps the image to the gray
        // drawable.
        image.performClick();
        assertFalse(PushHelper.isJPushEnabled());
        assertEquals(R.drawable.switch_off_gray, shadowOf(image.getDrawable()).getCreatedFromResId());
        push(72, 1, "新品特卖", "{\"is_activity\":\"0\",\"product_id\":\"1004\"}");
        // Waiting 300 ms gives a late notification time to appear, so the null check shows the
        // push was really dropped while off.
        JobTestSupport.settle(300);
        assertNull(notification(72));

        // a later start of settings shows the kept state; on again
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView second = (ImageView) again.findViewById(R.id.setting_imgv_switch);
        assertEquals(R.drawable.switch_off_gray, shadowOf(second.getDrawable()).getCreatedFromResId());
        second.performClick();
        assertTrue(PushHelper.isJPushEnabled());
    }
}
