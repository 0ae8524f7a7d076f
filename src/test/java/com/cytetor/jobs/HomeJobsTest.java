/*
 * Drives the home screen under Robolectric against the stub server. It covers the recommended feed
 * with its paging, refresh, cache and links, the category arc menu that filters the feed, the tab
 * bar with its badges, and the double back to exit. home() builds the screen from
 * ActivityLauncher's intent, tab() reads the page in the fragment container, and feed() waits
 * until the feed list reaches a given size, counting its header row. setUp clears the database,
 * callbacks, login prefs and the static category list, and tearDown clears the list again so no
 * later test sees it.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.drag;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.WebViewActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.activity.messagecenter.MessageCenterActivity;
import com.cytetor.activity.topic.DiscountProductsActivity;
import com.cytetor.activity.topic.HotSellingActivity;
import com.cytetor.activity.topic.NewLibraryActivity;
import com.cytetor.activity.topic.SuperiorProductsActivity;
import com.cytetor.activity.topic.UpComingActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.BrandPageFragment;
import com.cytetor.fragment.EvaluateFragment;
import com.cytetor.lib.view.CategoryPopWindow;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;
import com.cytetor.util.StorageUtils2;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home feed, its category filter, the main tabs and the fixed home entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // Login prefs are set up for the app, but no user is signed in unless a test logs in.
        LoginSession.initPrefs(JobTestSupport.app());
        // The category list is static and starts null, so the wait in openCategories passes only
        // once this screen has loaded it.
        Constant.setCateList(null);
    }

    @After
    public void tearDown() {
        Constant.setCateList(null);
    }

    /** The home screen as ActivityLauncher.openHome starts it. */
    static HomeActivity home() {
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openHome(host);
        return JobTestSupport.startNext(host, HomeActivity.class);
    }

    static View tab(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns the page of whichever tab is current in the container.
        return tab.getView();
    }

    /** The home feed's list once it shows the given number of goods (plus its header row). */
    static ListView feed(HomeActivity home, final int goods) throws InterruptedException {
        // Position 0 is the header, so goods + 1 is awaited: 10 goods means a count of 11. The
        // failure message reports the count last seen.
        final ListView list = (ListView) tab(home).findViewById(R.id.recommend_lsitview);
        assertTrue("goods shown: " + list.getCount(), waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list.getCount() == goods + 1;
            }
        }));
        return list;
    }

    /** Scrolls the list as a user does before a pull, once the last pull has closed. */
    static void scrollTo(ListView list, int position) {
        // Two seconds lets the previous pull's footer or header close, and the 200 ms after
        // setSelection lets the list lay out at the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // ---- the home feed ----

    @Test
    public void theFeedLoadsMoreRefreshesAndOpensAProduct() throws Exception {
        HomeActivity home = home();
        ListView list = feed(home, 10);
        View pull = tab(home).findViewById(R.id.refresh_view);
        // Position 1 holds the first good.
        GoodsBean first = (GoodsBean) list.getItemAtPosition(1);

        // At the list's end the drag loads the next ten goods. At the top a drag refreshes back to
        // the first ten, which start with the same good.
        scrollTo(list, list.getCount() - 1);
        drag(pull, 300, 0);
        feed(home, 20);
        scrollTo(list, 0);
        drag(pull, 10, 400);
        feed(home, 10);
        assertEquals(first.getId(), ((GoodsBean) list.getItemAtPosition(1)).getId());

        // the third good's recommendation links to an article, which opens in the web view
        TextView recommend = (TextView) JobTestSupport.row(list, 3).findViewById(R.id.recommend);
        Spanned text = (Spanned) recommend.getText();
        // Clicks the first link span in row 3's recommendation text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(recommend);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.store.example/article/3", web.getStringExtra("data"));

        JobTestSupport.tapRow(list, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("data"));
    }

    @Test
    public void theEndOfTheFeedSaysNoMoreData() throws Exception {
        HomeActivity home = home();
        ListView list = feed(home, 10);
        View pull = tab(home).findViewById(R.id.refresh_view);
        // Pages arrive as 20, 30 and then 32 goods, since the last page holds two. One more pull
        // toasts no-more-data, and the list stays at 32 goods plus the header, 33.
        for (int goods : new int[] {20, 30, 32}) {
            scrollTo(list, list.getCount() - 1);
            drag(pull, 300, 0);
            feed(home, goods);
        }
        scrollTo(list, list.getCount() - 1);
        drag(pull, 300, 0);
        assertTrue(waitFor(JobTestSupport.toastShown(home.getString(R.string.noMoreData))));
        assertEquals(33, list.getCount());
    }

    @Test
    public void theFeedIsCachedForAnOfflineStart() throws Exception {
        // The file the feed is cached in. The wait requires it to be non-empty after the first
        // load.
        final File cached = new File(CytetorApplication.getAppDirPath() + StorageUtils2.recommendListPath);
        HomeActivity home = home();
        GoodsBean first = (GoodsBean) feed(home, 10).getItemAtPosition(1);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return cached.length() > 0;
            }
        }));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself offline, so the second home screen must fill
        // from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        // HomeFragment reads its cache at once only on the thread a device names "main".
        String name = Thread.currentThread().getName();
        // Renamed only for this block and restored in finally, so later tests keep the runner
        // thread's own name.
        Thread.currentThread().setName("main");
        try {
            HomeActivity offline = home();
            ListView list = feed(offline, 10);
            // The offline feed starts with the same good as the online one.
            assertEquals(first.getId(), ((GoodsBean) list.getItemAtPosition(1)).getId());
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    // ---- the category filter ----

    /** Taps the category button once the categories are in; the arc menu it shows. */
    private static CategoryPopWindow openCategories(HomeActivity home) throws InterruptedException {
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return Constant.getCateList() != null;
            }
        }));
        tab(home).findViewById(R.id.show_category).performClick();
        // Two seconds lets the menu open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        // The menu is added as the last child of the content frame, and it must be a showing
        // CategoryPopWindow.
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(last instanceof CategoryPopWindow && ((CategoryPopWindow) last).isShowing());
        return (CategoryPopWindow) last;
    }

    @Test
    public void aCategoryPickedOnTheArcMenuFiltersTheFeed() throws Exception {
        HomeActivity home = home();
        feed(home, 10);
        CategoryPopWindow menu = openCategories(home);
        // Items are found by their text in the popup's content view.
        View beauty = JobTestSupport.viewWithText(menu.popupWindow.getContentView(), "美妆");
        beauty.performClick();
        // the seed has 4 beauty goods on sale
        ListView list = feed(home, 4);
        // The current-category label shows the picked category.
        TextView label = (TextView) tab(home).findViewById(R.id.curr_category);
        assertEquals("美妆", label.getText().toString());
        assertEquals(View.VISIBLE, tab(home).findViewById(R.id.curr_category_layout).getVisibility());

        // "all" shows every category again and hides the label
        menu = openCategories(home);
        // The all entry brings back the unfiltered ten and hides the label.
        JobTestSupport.viewWithText(menu.popupWindow.getContentView(), "全部").performClick();
        feed(home, 10);
        assertEquals(View.GONE, tab(home).findViewById(R.id.curr_category_layout).getVisibility());
    }

    @Test
    public void backClosesTheArcMenuBeforeItCountsTowardsExit() throws Exception {
        HomeActivity home = home();
        feed(home, 10);
        CategoryPopWindow menu = openCategories(home);
        assertTrue(menu.isShowing());
        // The back key goes straight to onKeyDown. It only closes the menu: no exit tip is shown
        // and the feed is left as it was.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!menu.isShowing());
        assertNull(toastText());
        feed(home, 10);
    }

    // ---- tabs, badges, double-back ----

    @Test
    public void theTabsSwitchTheirPagesAndTheEvaluateBadgeClearsWhenOpened() throws Exception {
        // Counts are set before the home screen is built, so its tab bar draws them.
        CytetorApplication.setAssessmentCountRemind(3);
        CytetorApplication.setCartCount(2);
        CytetorApplication.setUnpayCount(1);
        JobTestSupport.loginDemoUser();
        HomeActivity home = home();
        assertEquals("2", ((TextView) home.findViewById(R.id.tab_cart_new)).getText().toString());
        // an unpaid order marks the mine tab
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_mine_new).getVisibility());
        TextView badge = (TextView) home.findViewById(R.id.tab_evaluate_new);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        home.findViewById(R.id.tab_brand_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping brand swaps the container's fragment and moves the tab indicator from home to
        // brand.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BrandPageFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.indi_brand).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.indi_home).getVisibility());

        home.findViewById(R.id.tab_evaluate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the evaluate tab hides its badge and sets the remind count back to 0.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EvaluateFragment);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, CytetorApplication.getAssessmentCountRemind());
    }

    @Test
    public void theMessageIconOfTheMineTabAsksALoggedOutUserToLogIn() throws Exception {
        HomeActivity home = home();
        // With no user signed in, the mine tab's message icon opens login for a result with
        // request code 1015.
        home.findViewById(R.id.tab_mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_title_right).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1015, login.requestCode);

        // Returning RESULT_OK for that request makes home go on to the message center.
        shadowOf(home).receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveTheApp() throws Exception {
        HomeActivity home = home();
        feed(home, 10);
        // The first back only toasts the exit tip. The second, with no time advanced, finishes the
        // screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.tip_exit_app), toastText());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    // ---- the fixed home entries ----

    @Test
    public void theFixedEntriesOpenTheirTopicScreens() throws Exception {
        HomeActivity home = home();
        feed(home, 10);
        View header = tab(home);
        // The two arrays are matched by index: entry i must open screens[i], so they must keep the
        // same order and length.
        int[] entries = {R.id.bestSellingFixedItemView, R.id.best_products, R.id.discount_products, R.id.new_products,
                R.id.upcomingSalesFixedItemView};
        Class<?>[] screens = {HotSellingActivity.class, SuperiorProductsActivity.class, DiscountProductsActivity.class,
                NewLibraryActivity.class, UpComingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            header.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
