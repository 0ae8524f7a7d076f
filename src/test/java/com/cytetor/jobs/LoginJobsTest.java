/*
 * Robolectric tests that drive the app's sign-in, profile-edit and logout screens by clicks,
 * against a local stub server, and then check what the app saved. Each test starts from a reset
 * stub server, a new local database, an empty callback dispatcher, re-initialised session prefs
 * and cleared QQ and WeChat SDK handles. Network replies arrive on other threads, so the tests
 * poll the main looper through JobTestSupport.waitFor until a screen is finishing. They then read
 * LoginSession, the push-alias preference, started services and the screens' texts. The tests
 * expect login type 0 for QQ, 1 for Weibo, 2 for WeChat and 3 for the web account.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.finishing;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.settle;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.activity.mine.LoginWebActivity;
import com.cytetor.activity.mine.SettingActivity;
import com.cytetor.activity.mine.UserInfoActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.e.OAuthUrlBuilder;
import com.cytetor.f.LoginSession;
import com.cytetor.service.UpdateService;
import com.cytetor.util.CommonUtils;
import com.cytetor.qq.TencentHolder;
import com.cytetor.wxapi.WXEntryActivity;
import com.cytetor.wxapi.WeChatAuthStore;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Sign-in with QQ, Weibo, WeChat and the web account, editing the profile, logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before resolveHosts at the end of this method, which reads
        // its hosts file.
        StubServer.start();
        StubServer.reset();
        // The database has to be replaced before callbacks and prefs, because its singletons keep
        // the first context and file they are given.
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        LoginSession.initPrefs(app());
        // the sign-in SDKs' handles keep the context of an earlier test's application
        JobTestSupport.forgetSingleton(WeChatAuthStore.class, "wxApi");
        // Without this, the QQ handle would still carry an earlier test's application context.
        TencentHolder.tencent = null;
        JobTestSupport.resolveHosts();
    }

    /**
     * Clears the handles again so that those built during this test do not carry its application
     * into the next one.
     */
    @After
    public void forgetSdkHandles() throws Exception {
        JobTestSupport.forgetSingleton(WeChatAuthStore.class, "wxApi");
        TencentHolder.tencent = null;
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The mine tab of home. */
    private static HomeActivity mineTab() {
        // A new HomeActivity is built on each call, so it reads the session as it is now; tests
        // call this again after signing in to see the new name.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Logged out, the user row of the mine tab opens the sign-in screen. */
    private static LoginActivity openLogin(HomeActivity home) {
        // The same row opens LoginActivity when logged out and UserInfoActivity when logged in
        // (see 509); startNext fails if any other screen was started.
        home.findViewById(R.id.mine_user).performClick();
        return startNext(home, LoginActivity.class);
    }

    /** Taps the WeChat button; the WeChat client's answer goes to the app's entry page. */
    private static void signInWithWeChat(LoginActivity login) throws Exception {
        // Repeats the lookups on this thread just before the click starts network work.
        JobTestSupport.resolveHosts();
        login.findViewById(R.id.find_iv_weixin).performClick();
        // Takes the intent the click sent out and feeds it to the app's WeChat entry page, as if
        // the WeChat client had answered; only create() is run on that page.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        // waitFor gives up after about five seconds and returns false, which fails here.
        assertTrue(waitFor(finishing(login)));
    }

    private static String pushAlias() {
        // Returns "" when no alias has been stored yet.
        return app().getSharedPreferences(CytetorApplication.appDirName, Context.MODE_PRIVATE).getString(CytetorApplication.pushAliasKey, "");
    }

    // ---- third-party sign-in ----

    @Test
    public void weChatSignInRegistersTheUserAndTheMineTabNamesThem() throws Exception {
        HomeActivity home = mineTab();
        // While logged out, the name field shows the sign-in prompt.
        assertEquals(home.getString(R.string.mine_login), text(home, R.id.mine_user_name));
        LoginActivity login = openLogin(home);
        signInWithWeChat(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(2, LoginSession.getLoginType(app()));
        String uid = LoginSession.getUid(app());
        assertFalse(uid.isEmpty());
        assertTrue(LoginSession.isLoggedIn(app()));
        // After sign-in, the push alias is the new user's uid.
        assertEquals(uid, pushAlias());
        // Takes the earliest started service not yet taken, which must be the login sync.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), sync.getComponent().getClassName());
        assertEquals("action_login_sync", sync.getAction());

        // back on the mine tab: the server's name for the new account
        HomeActivity again = mineTab();
        // The name comes from the server's reply and must match what the session stored.
        assertTrue(text(again, R.id.mine_user_name).startsWith("微信用户"));
        assertEquals(LoginSession.getNickName(app()), text(again, R.id.mine_user_name));
    }

    @Test
    public void qqAndWeiboSignInRegisterWithTheirOwnProfiles() throws Exception {
        // "from" picks QQ when the screen shows, with no tap
        Intent fromQq = new Intent(app(), LoginActivity.class).putExtra("from", "login_type_qq");
        // setup() runs create, start and resume, so the "from" extra starts QQ sign-in without any
        // tap.
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class, fromQq).setup().get();
        assertTrue(waitFor(finishing(qq)));
        assertEquals(0, LoginSession.getLoginType(app()));
        String qqUser = LoginSession.getUid(app());

        // A second sign-in in the same test replaces the session; the uid check shows that Weibo
        // gives a different account.
        LoginActivity weibo = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weibo.findViewById(R.id.find_iv_weibo).performClick();
        assertTrue(waitFor(finishing(weibo)));
        assertEquals(1, LoginSession.getLoginType(app()));
        assertTrue(LoginSession.getNickName(app()).startsWith("微博用户"));
        assertNotEquals(qqUser, LoginSession.getUid(app()));
    }

    @Test
    public void closingTheSignInScreenLeavesTheUserLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_iv_close).performClick();
        assertTrue(login.isFinishing());
        // RESULT_CANCELED is also the value when no result was ever set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(LoginSession.isLoggedIn(app()));
    }

    // ---- web account sign-in ----

    /** What the sign-in page at the url answers: the address it sends the browser on to. */
    private static String redirectOf(String url) throws Exception {
        // Asks the stub server directly, without the WebView, so the test can read its redirect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Following the redirect would fetch the callback page and lose the Location header.
        connection.setInstanceFollowRedirects(false);
        try {
            // The assertion sits inside try so the connection is still closed when it fails.
            assertEquals(302, connection.getResponseCode());
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void webSignInPostsTheCallbacksCodeAndSavesTheAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_iv_toutiao).performClick();
        LoginWebActivity web = startNext(login, LoginWebActivity.class);
        WebView page = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // 7 is the length of "&state="; for "...&state=abc" the state is "abc", and rebuilding the
        // URL from it must give the loaded URL exactly, so state has to be its last parameter.
        assertEquals(OAuthUrlBuilder.buildAuthUrl(url.substring(url.indexOf("&state=") + 7)), url);

        String callback = redirectOf(url);
        // Calls the page's client as if it were navigating to the callback; true means the app
        // took the URL itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        assertTrue(waitFor(finishing(web)));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals(3, LoginSession.getLoginType(app()));
        assertTrue(LoginSession.getNickName(app()).startsWith("头条用户"));
        // The web account id is saved along with the name.
        assertTrue(LoginSession.getToutiaoId(app()).startsWith("tt-"));

        // the sign-in screen that opened it closes too
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Delivering the web screen's OK result to the screen that started it makes that one
        // finish as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCallbackWithAnotherStateIsNotTaken() throws Exception {
        LoginWebActivity web = Robolectric.buildActivity(LoginWebActivity.class).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webview);
        // A second page asks for its own sign-in, and the test relies on that page's state
        // differing from the current page's state.
        WebView earlier = (WebView) Robolectric.buildActivity(LoginWebActivity.class).setup().get().findViewById(R.id.webview);
        // the answer to the sign-in an earlier page asked for
        String forged = redirectOf(shadowOf(earlier).getLastLoadedUrl());
        // The app declines a callback whose state is not its own.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, forged));
        // 300 ms means 15 rounds of sleeping 20 ms and idling, so any stray reply would have run.
        settle(300);
        assertFalse(web.isFinishing());
        assertFalse(LoginSession.isLoggedIn(app()));
    }

    // ---- edit user info ----

    /** Opens the profile from the mine tab. */
    private static UserInfoActivity openUserInfo() {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_user).performClick();
        return startNext(home, UserInfoActivity.class);
    }

    /** Taps the title's save text (taps closer than the app's fast-click gap are dropped). */
    private static void save(UserInfoActivity info) throws InterruptedException {
        // Sleeping first keeps successive save taps far enough apart for the app to accept them.
        Thread.sleep(600);
        info.findViewById(R.id.tv_title_right).performClick();
    }

    @Test
    public void editedNameAndSexAreKeptByTheServer() throws Exception {
        // Signing in through WeChat creates an account on the server, so the edit has something to
        // change.
        signInWithWeChat(Robolectric.buildActivity(LoginActivity.class).setup().get());
        UserInfoActivity info = openUserInfo();
        assertEquals(LoginSession.getNickName(app()), ((EditText) info.findViewById(R.id.userinfo_et_nickname)).getText().toString());
        ((EditText) info.findViewById(R.id.userinfo_et_nickname)).setText("小雨点");
        // The female choice is saved as sex "0" (see 530).
        info.findViewById(R.id.userinfo_radioButton_female).performClick();
        save(info);
        assertTrue(waitFor(finishing(info)));
        assertEquals("修改成功", toastText());
        assertEquals("小雨点", LoginSession.getNickName(app()));
        assertEquals("0", LoginSession.getSex(app()));

        // signing in again with the same WeChat account brings the server's profile
        LoginSession.initPrefs(app());
        // Same stub WeChat reply, same account, so the name and sex checked next come back from
        // the server.
        signInWithWeChat(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals("小雨点", LoginSession.getNickName(app()));
        assertEquals("0", LoginSession.getSex(app()));
    }

    @Test
    public void nicknameRulesAreCheckedBeforeSending() throws Exception {
        loginDemoUser();
        UserInfoActivity info = openUserInfo();
        EditText name = (EditText) info.findViewById(R.id.userinfo_et_nickname);
        // Spaces alone are treated as an empty name.
        name.setText("   ");
        save(info);
        assertEquals("昵称不能为空！", toastText());
        // Fourteen characters, two over the limit.
        name.setText("一二三四五六七八九十十一十二");
        save(info);
        assertEquals("昵称不能超过12个字！", toastText());
        // Neither rejected name closed the screen.
        assertFalse(info.isFinishing());

        // nothing changed: the screen closes with no request
        name.setText(LoginSession.getNickName(app()));
        save(info);
        // Checked at once with no waitFor, because an unchanged name finishes the screen without a
        // request.
        assertTrue(info.isFinishing());
        assertEquals("演示用户", LoginSession.getNickName(app()));
    }

    // ---- log out ----

    private static SettingActivity openSettings() {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_setting).performClick();
        return startNext(home, SettingActivity.class);
    }

    @Test
    public void logoutAfterTheConfirmClearsSessionAliasAndLocalCart() throws Exception {
        loginDemoUser();
        // Puts one row in the local cart, so the zero count at 581 shows that logout emptied it.
        DatabaseManager.getInstance().addCart("1002", "100211,100222", "颜色:红色,尺码:L", 1, "", "杭州衣橱旗舰店");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_btn_exitapp).performClick();
        // shownDialog returns null when no dialog with tag "" is showing, and getView() then
        // throws.
        android.view.View dialog = shownDialog(settings).getView();
        assertEquals("您确定退出登录吗？", ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        // The left button confirms the logout; the right one cancels it (see 590).
        dialog.findViewById(R.id.btn_left).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(settings.getString(R.string.setting_logout_success), toastText());
        assertFalse(LoginSession.isLoggedIn(app()));
        // After logout, the push alias falls back to the device IMEI.
        assertEquals(CommonUtils.getImei(app()), pushAlias());
        assertEquals(0, DatabaseManager.getInstance().getCartCount());
        // A freshly built home screen shows the sign-in prompt again.
        assertEquals(app().getString(R.string.mine_login), text(mineTab(), R.id.mine_user_name));
    }

    @Test
    public void cancelKeepsTheUserLoggedIn() throws Exception {
        loginDemoUser();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_btn_exitapp).performClick();
        shownDialog(settings).getView().findViewById(R.id.btn_right).performClick();
        // Cancelling keeps the settings screen open and the session intact.
        assertFalse(settings.isFinishing());
        assertTrue(LoginSession.isLoggedIn(app()));
    }
}
