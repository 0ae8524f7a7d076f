/*
 * Drives the app's start-up and background jobs under Robolectric against a stub HTTP server, and
 * checks what they leave in shared preferences, the database, notifications and the home screen.
 * Each test starts from a running, reset stub server, a fresh database and fresh callbacks, and a
 * null static CytetorApplication.upgradeResult. That static field is how the init job hands its
 * result to the assertions. launch() plays the splash, runs the service intent it asked for, then
 * advances the main looper and returns the intent the splash used for home. Work on other threads
 * is awaited with polling waitFor conditions.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.settle;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.SplashActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.receiver.NotificationReceiver;
import com.cytetor.service.UpdateService;
import com.cytetor.util.Constant;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start-up chain the splash hands to UpdateService, the upgrade prompt with the APK
 * download and its notification, and the background syncs of counts and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is reset after it is started so that every test runs against its starting
        // state.
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // Several waits pass as soon as upgradeResult is non-null, so a value left by an earlier
        // test would end them too early.
        CytetorApplication.upgradeResult = null;
    }

    @After
    public void tearDown() {
        CytetorApplication.upgradeResult = null;
    }

    /** Launches the app as AppStart does: the splash, its init service; returns the home intent. */
    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Under Robolectric a started service is only recorded. The test takes that intent and
        // creates UpdateService itself, with start id 1.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpdateService.class, init).create().startCommand(0, 1);
        // Running two seconds of main-looper time lets posted and delayed work run, including the
        // splash's hand-off to home, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String stored(String key) {
        // String.valueOf turns a missing key into the text "null", which is why the start test
        // waits for the domain to differ from "null".
        return String.valueOf(app().getSharedPreferences(CytetorApplication.appDirName, Context.MODE_PRIVATE).getAll().get(key));
    }

    // ---- start ----

    @Test
    public void startRunsTheInitChainAndHomeShowsItsCounts() throws Exception {
        loginDemoUser();
        DatabaseManager db = DatabaseManager.getInstance();
        db.addFootmark("1004", "{}", "");
        db.addFootmark("1026", "{}", "");
        // 4 * 24 * 3600 = 345600, and multiplying by 1000L does the last step in long arithmetic:
        // 345,600,000 ms, four days. Only footmark 1026 is back-dated, so the one left afterwards
        // is 1004.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
        db.getWritableDb().execSQL("UPDATE t_footmark SET time = ? WHERE good_id = ?", new Object[] {String.valueOf(fourDaysAgo), "1026"});
        // The server has 12, so the home tab's badge is expected to show the difference, 12 - 10 =
        // 2.
        CytetorApplication.setAssessmentCountOld(10); // the seed has 12 articles

        Intent home = launch();
        // The init jobs finish in no fixed order, so the wait covers all of them: the upgrade
        // check, the assessment and delivery counts, and the picture domain.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return CytetorApplication.upgradeResult != null && CytetorApplication.getAssessmentCountOld() == 12
                        && CytetorApplication.getDeliveryCount() == 3 && !"null".equals(stored(CytetorApplication.picDomainKey));
            }
        }));
        assertEquals("http://img.store.example/", stored(CytetorApplication.picDomainKey));
        // The installed version code is left as it is here, unlike in homeWithUpgrade, and the
        // check reports that there is no update.
        assertTrue(CytetorApplication.upgradeResult.result.noUpdate);
        assertEquals(1, CytetorApplication.getUnpayCount());
        assertEquals(1, db.getFootmarkCount());

        // Home is built from the splash's own intent, so it starts with whatever extras the splash
        // put in.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TextView evaluate = (TextView) activity.findViewById(R.id.tab_evaluate_new);
        assertEquals("2", evaluate.getText().toString());
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        // the app is up to date: no prompt
        assertNull(shownDialog(activity));
    }

    @Test
    public void offlineStartKeepsTheStoredDomainAndAsksNothing() throws Exception {
        // A domain is stored before launch so the offline run can show that it is kept and not
        // cleared.
        CytetorApplication.setImageDomain("http://old.example/");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);

        Intent home = launch();
        // Offline, there is no result to wait for, so a fixed pause gives any stray background
        // work time to show itself.
        settle(500);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://old.example/", stored(CytetorApplication.picDomainKey));
        // No upgrade check ran, so the field cleared in setUp is still null.
        assertNull(CytetorApplication.upgradeResult);
        assertEquals(0, CytetorApplication.getAssessmentCountRemind());
    }

    // ---- upgrade prompt and download ----

    /** Home, started after an init that found a newer version than the installed one. */
    private static HomeActivity homeWithUpgrade() throws Exception {
        // The installed package is re-registered with version code 0, below any positive version
        // code the server can report, so init finds an update and home shows the prompt.
        PackageInfo installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        installed.versionCode = 0;
        shadowOf(app().getPackageManager()).installPackage(installed);
        Intent home = launch();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return CytetorApplication.upgradeResult != null;
            }
        }));
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    @Test
    public void upgradeDownloadsTheApkWithProgressThenOpensTheInstaller() throws Exception {
        HomeActivity home = homeWithUpgrade();
        View dialog = shownDialog(home).getView();
        // The dialog shows the server's version name, 1.0.
        assertEquals("最新版本：1.0", ((TextView) dialog.findViewById(R.id.textView_versionName)).getText().toString());
        dialog.findViewById(R.id.textView_update_rightNow).performClick();
        assertTrue(toastText().endsWith("v1.0正在下载"));

        Intent download = shadowOf(home).getNextStartedService();
        assertEquals("http://www.store.example/app.apk", download.getStringExtra("url"));
        // The APK is deleted first so that the length check at the end proves this download wrote
        // the file.
        new File(CytetorApplication.getApkPath()).delete();
        // called directly: the controller would run the looper, and a quick download could end first
        Robolectric.buildService(UpdateService.class, download).create().get().onStartCommand(download, 0, 2);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is posted under the id R.id.notification_id.
        Notification progress = shadowOf(nm).getNotification(R.id.notification_id);
        assertNotNull(progress);

        // the notification's button is a broadcast the manifest hands to NotificationReceiver
        View content = progress.contentView.apply(app(), null);
        content.findViewById(R.id.progress_layout).performClick();
        // The click's broadcast is the last one recorded.
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(1, click.getIntExtra("button_id", 0));
        assertEquals(NotificationReceiver.class, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(click).get(0).getClass());
        content.findViewById(R.id.progress_layout).performClick(); // resume

        // An anonymous class can capture only final locals, so a one-element array carries the
        // intent out of the condition.
        final Intent[] installer = new Intent[1];
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                // Each poll takes the next recorded activity start, so the installer intent is
                // kept the moment it appears.
                installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return installer[0] != null;
            }
        }));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        assertEquals(CytetorApplication.getApkPath(), apk.getPath());
        // A non-empty file at the APK path shows that the stub's bytes were written.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aFailedDownloadTakesItsNotificationAway() throws Exception {
        // nothing listens on that port: the connection is refused
        Intent download = new Intent(app(), UpdateService.class).putExtra("url", "http://www.store.example:1/app.apk");
        // onStartCommand is called directly with start id 2, as in the upgrade test.
        Robolectric.buildService(UpdateService.class, download).create().get().onStartCommand(download, 0, 2);
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted before the connection fails, and is removed only once the
        // failure comes back.
        assertNotNull(shadowOf(nm).getNotification(R.id.notification_id));
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(nm).getNotification(R.id.notification_id) == null;
            }
        }));
    }

    @Test
    public void laterClosesThePromptWithoutDownloading() throws Exception {
        HomeActivity home = homeWithUpgrade();
        shownDialog(home).getView().findViewById(R.id.textView_update_wait).performClick();
        // Later closes the prompt and starts no download service.
        assertNull(shownDialog(home));
        assertNull(shadowOf(home).getNextStartedService());
    }

    // ---- background sync ----

    @Test
    public void favouritesKeptLoggedOutReachTheAccountAtLoginSync() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // The favourite is stored while no user is logged in, so it exists only on the device.
        db.addCollection("1", "1004", "", System.currentTimeMillis(), "1");
        loginDemoUser();
        Intent sync = new Intent(app(), UpdateService.class).setAction("action_login_sync");
        Robolectric.buildService(UpdateService.class, sync).create().startCommand(0, 1);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                // The wait ends when the local store's favourites JSON is the empty string, which
                // the condition takes as the sign the login sync has sent them on.
                return "".equals(DatabaseManager.getInstance().getAllCollectionJson());
            }
        }));
        // The account's favourites on the server now hold the local 1004 next to 1002, which the
        // test never added on the device.
        String collected = send(Constant.collectShopPingUrl, null);
        assertTrue(collected.contains("\"1004\""));
        assertTrue(collected.contains("\"1002\""));
    }

    @Test
    public void countUpdateReplacesStaleBadgesWithTheServersCounts() throws Exception {
        loginDemoUser();
        // The stale badge values differ from the server's 1 and 3, so the wait passes only after
        // the update has written both.
        CytetorApplication.setUnpayCount(5);
        CytetorApplication.setDeliveryCount(0);
        Intent update = new Intent(app(), UpdateService.class).setAction("action_update_count");
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return CytetorApplication.getUnpayCount() == 1 && CytetorApplication.getDeliveryCount() == 3;
            }
        }));
    }
}
