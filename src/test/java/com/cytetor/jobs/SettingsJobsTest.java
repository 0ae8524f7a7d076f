/*
 * Exercises the settings and service screens reached from the home screen's mine tab, with the
 * demo user logged in and the stub server answering: measuring and clearing the image cache, a
 * manual update check, sending feedback, the about page's hotline and the customer-service
 * questions. Every test starts at a new home activity through fromMine, which taps the tab and
 * then an entry and returns the screen that entry started. The static upgradeResult is cleared
 * before and after each test because it outlasts a single test.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.finishing;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.toastShown;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.mine.AboutActivity;
import com.cytetor.activity.mine.CustomQuestionActivity;
import com.cytetor.activity.mine.CustomServiceActivity;
import com.cytetor.activity.mine.FeedBackActivity;
import com.cytetor.activity.mine.SettingActivity;
import com.cytetor.app.CytetorApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Clearing the image cache, checking for updates, feedback, about us and customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // Host resolution is set up and the update result cleared before logging in, so each test
        // sees no earlier check's outcome.
        JobTestSupport.resolveHosts();
        CytetorApplication.upgradeResult = null;
        loginDemoUser();
    }

    @After
    public void tearDown() {
        // Cleared again so a result stored by an update test does not reach later tests in the
        // same process.
        CytetorApplication.upgradeResult = null;
    }

    /** The mine tab of home, then the entry with the given id. */
    private static <T extends android.app.Activity> T fromMine(int entry, Class<T> type) {
        // A fresh home activity on each call; idling the main looper after the tab tap runs what
        // the tap posted, so the entry view is present before it is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entry).performClick();
        return startNext(home, type);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The condition reads the view's text on each check, so waitFor can wait for a later update
     * such as the cache size.
     */
    private static JobTestSupport.Condition shows(final android.app.Activity activity, final int id, final String text) {
        return new JobTestSupport.Condition() {
            public boolean holds() {
                return text.equals(text(activity, id));
            }
        };
    }

    // ---- clear the image cache ----

    @Test
    public void cacheSizeIsShownThenCleared() throws Exception {
        // a phone with external storage: the image loader's cache and the measured folder are one
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The loader is destroyed and initialized again after storage is mounted and write
        // permission granted, so its disc cache directory is chosen under those conditions.
        ImageLoader.getInstance().destroy();
        CytetorApplication.initImageLoader(app());
        File cached = new File(ImageLoader.getInstance().getDiscCache().getDirectory(), "picture");
        RandomAccessFile file = new RandomAccessFile(cached, "rw");
        // 1572864 bytes is 1.5 x 1048576, which the settings screen shows as 1.5M.
        file.setLength(1572864);
        file.close();
        SettingActivity settings = fromMine(R.id.mine_setting, SettingActivity.class);
        assertTrue(waitFor(shows(settings, R.id.setting_tv_cachesize, "1.5M")));

        // Clearing deletes the cached file and shows 0M.
        settings.findViewById(R.id.ll_setting_wipecache).performClick();
        assertTrue(waitFor(toastShown("缓存已清除")));
        assertEquals("0M", text(settings, R.id.setting_tv_cachesize));
        assertFalse(cached.exists());

        // nothing left: a second tap only says so
        settings.findViewById(R.id.ll_setting_wipecache).performClick();
        // A second tap finds nothing to clear and only toasts.
        assertEquals("没有需要清除的缓存", toastText());
    }

    // ---- check for updates by hand ----

    @Test
    public void aNewerVersionShowsTheDotAndThePrompt() throws Exception {
        PackageInfo installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        // Installing the package with versionCode 0 makes any version the server offers newer.
        installed.versionCode = 0;
        shadowOf(app().getPackageManager()).installPackage(installed);
        final SettingActivity settings = fromMine(R.id.mine_setting, SettingActivity.class);
        // The new-version dot stays INVISIBLE until the check has run; it becomes VISIBLE along
        // with the prompt tagged update_dialog.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.setting_imgv_versionstate).getVisibility());
        settings.findViewById(R.id.ll_setting_versioneupdate).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return settings.getSupportFragmentManager().findFragmentByTag("update_dialog") != null;
            }
        }));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_imgv_versionstate).getVisibility());
        Fragment prompt = settings.getSupportFragmentManager().findFragmentByTag("update_dialog");
        // Update now starts the download service with the offered apk address in the url extra.
        prompt.getView().findViewById(R.id.textView_update_rightNow).performClick();
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals("http://www.store.example/app.apk", download.getStringExtra("url"));
    }

    @Test
    public void upToDateIsToldByAToast() throws Exception {
        SettingActivity settings = fromMine(R.id.mine_setting, SettingActivity.class);
        settings.findViewById(R.id.ll_setting_versioneupdate).performClick();
        // With the real version installed, the check only toasts and adds no update_dialog
        // fragment.
        assertTrue(waitFor(toastShown("已是最新版本")));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    // ---- feedback ----

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        SettingActivity settings = fromMine(R.id.mine_setting, SettingActivity.class);
        settings.findViewById(R.id.ll_setting_feedback).performClick();
        FeedBackActivity feedback = startNext(settings, FeedBackActivity.class);

        // an empty opinion is refused before anything is sent
        feedback.findViewById(R.id.feedback_btn_commit).performClick();
        assertEquals("请填写反馈内容", toastText());
        // The activity stays open after the refusal.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_et_opinion)).setText("希望增加更多童装品牌");
        // The hint is checked only for containing 130 once the opinion is typed.
        assertTrue(text(feedback, R.id.max_hint).contains("130"));
        ((EditText) feedback.findViewById(R.id.feedback_et_contact)).setText("13800000000");
        feedback.findViewById(R.id.feedback_btn_commit).performClick();
        // A successful commit finishes the activity and toasts.
        assertTrue(waitFor(finishing(feedback)));
        assertEquals("提交成功", toastText());
    }

    // ---- about us and the hotline ----

    @Test
    public void aboutShowsTheHotlineAndCallsIt() {
        SettingActivity settings = fromMine(R.id.mine_setting, SettingActivity.class);
        settings.findViewById(R.id.ll_setting_about).performClick();
        AboutActivity about = startNext(settings, AboutActivity.class);
        assertEquals("客服电话：4008001234", text(about, R.id.about_tv_telephone_num));
        // The call icon starts an ACTION_CALL intent with the hotline as a tel URI, whereas the
        // service screen's phone row uses ACTION_DIAL.
        about.findViewById(R.id.about_iv_call).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    // ---- customer service ----

    @Test
    public void questionsFromTheAppsFileAndTheStaffHotline() throws Exception {
        final CustomServiceActivity service = fromMine(R.id.mine_service, CustomServiceActivity.class);
        final ExpandableListView list = (ExpandableListView) service.findViewById(R.id.service_listview);
        // The question groups load after the screen opens, so the test waits for an adapter with 2
        // groups.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2;
            }
        }));
        assertEquals("订单问题", ((com.cytetor.bean.custom.RootCustomBean) list.getExpandableListAdapter().getGroup(0)).getName());

        // the order group's second topic lists its questions with their answers
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After group 0 is expanded and the looper idled, the child view is built from the adapter
        // and clicked through performItemClick at the flat position of group 0, child 1, so the
        // list's child-click handling receives that topic.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        View child = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        list.performItemClick(child, flat, list.getItemIdAtPosition(flat));
        CustomQuestionActivity questions = startNext(service, CustomQuestionActivity.class);
        ListView answers = (ListView) questions.findViewById(R.id.listview);
        // The question screen lists 2 numbered questions, each with its answer.
        assertEquals(2, answers.getAdapter().getCount());
        View first = JobTestSupport.row(answers, 0);
        assertEquals("1、 付款后多久发货？", ((TextView) first.findViewById(R.id.question)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.answer)).getText().toString().contains("两天内发货"));

        // the staff rows: the phone number dials, the QQ number does not
        View phone = JobTestSupport.viewWithText(service.findViewById(R.id.staff_content), "4008001234");
        phone.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // The QQ number's row has no click listener, so only the phone row starts an activity.
        assertFalse(JobTestSupport.viewWithText(service.findViewById(R.id.staff_content), "800012345").hasOnClickListeners());
    }
}
