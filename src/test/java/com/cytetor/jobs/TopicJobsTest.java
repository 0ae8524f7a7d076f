/*
 * Tests the topic screens under Robolectric against the stub server: hot selling, quality picks,
 * discounts, the new library, upcoming sales, the daily main topics and their calendar. Most
 * screens are opened the way a user would: home is built and fed through HomeJobsTest, a header
 * entry is tapped, and the started activity is built and waited on until loaded. The tests then
 * count list rows, page by dragging the refresh view up or down, and tap rows to check the intent
 * each tap starts. Favourite taps are checked on the row's icon and on the server's favourites.
 * Offline cases clear the active network, open the screen from a bare host through
 * ActivityLauncher, and expect the no-network page.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.drag;
import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.toastShown;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.WebViewActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.topic.DiscountProductsActivity;
import com.cytetor.activity.topic.HotSellingActivity;
import com.cytetor.activity.topic.MainCalendarActivity;
import com.cytetor.activity.topic.MainListActivity;
import com.cytetor.activity.topic.NewLibraryActivity;
import com.cytetor.activity.topic.SuperiorProductsActivity;
import com.cytetor.activity.topic.UpComingActivity;
import com.cytetor.f.LoginSession;
import com.cytetor.upcoming.UpComingDetail;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Hot selling, quality picks, discounts, the new library, upcoming sales, the daily
 * main topics and their calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // The login session's preferences are bound to the application before any test logs in or
        // a screen reads the session.
        LoginSession.initPrefs(app());
    }

    /** The home screen's fixed entry screen a tap on the given header view opens, once loaded. */
    private static <T extends Activity> T fromHome(int entry, Class<T> type) throws InterruptedException {
        // Home is fed its first ten items so that its header, with the fixed entries, is in place
        // before the tap.
        HomeActivity home = HomeJobsTest.home();
        HomeJobsTest.feed(home, 10);
        HomeJobsTest.tab(home).findViewById(entry).performClick();
        // startNext builds the activity of the given type from the intent that home recorded for
        // the tap.
        T screen = JobTestSupport.startNext(home, type);
        assertTrue(waitFor(JobTestSupport.loaded(screen)));
        return screen;
    }

    /** The list once it holds the given number of rows. */
    private static ListView rows(Activity screen, int listId, final int count) throws InterruptedException {
        final ListView list = (ListView) screen.findViewById(listId);
        // The failure message carries the current count, so a timeout shows how far the list got.
        // ListView.getCount includes header and footer rows.
        assertTrue("rows: " + list.getCount(), waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list.getCount() == count;
            }
        }));
        return list;
    }

    /** Pulls the screen's list up from its last row, as a user asks for more. */
    private static void pullUp(Activity screen, ListView list) {
        // The list is scrolled to its last row first. A drag from y 300 to y 0 on the refresh view
        // is then an upward pull for more.
        HomeJobsTest.scrollTo(list, list.getCount() - 1);
        drag(screen.findViewById(R.id.refresh_view), 300, 0);
    }

    private static String name(ListView list, int position, int textId) {
        return ((TextView) JobTestSupport.row(list, position).findViewById(textId)).getText().toString();
    }

    // ---- hot selling ----

    @Test
    public void hotSellingListsTheBestSellersPageByPageAndOpensOne() throws Exception {
        HotSellingActivity hot = fromHome(R.id.bestSellingFixedItemView, HotSellingActivity.class);
        // The first page holds 10 rows, and one pull-up adds the next 10, making 20.
        ListView list = rows(hot, R.id.hot_lsitview, 10);
        // the seed's best seller on sale
        assertEquals("安居不粘炒锅", name(list, 0, R.id.textView_product_name));
        pullUp(hot, list);
        rows(hot, R.id.hot_lsitview, 20);
        JobTestSupport.tapRow(list, 0);
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row's good id, 1029, goes to the detail screen as the "data" extra.
        assertEquals("1029", detail.getStringExtra("data"));
    }

    // ---- quality picks ----

    @Test
    public void qualityPicksAreCollectedInTheListAndTheirLinksOpen() throws Exception {
        JobTestSupport.loginDemoUser();
        SuperiorProductsActivity best = fromHome(R.id.best_products, SuperiorProductsActivity.class);
        ListView list = rows(best, R.id.superior_lsitview, 10);
        View row = JobTestSupport.row(list, 0);
        ImageView heart = (ImageView) row.findViewById(R.id.collection);
        // Robolectric's drawable shadow records the resource the drawable was made from, which is
        // how the heart's state is read.
        assertEquals(R.drawable.ic_list_uncollection, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(waitFor(toastShown(best.getString(R.string.coll_success))));
        // The heart is looked up again from the row, since the list may have rebuilt the row's
        // views after the tap.
        heart = (ImageView) JobTestSupport.row(list, 0).findViewById(R.id.collection);
        assertEquals(R.drawable.ic_list_collectioned, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // the most viewed good on sale, now among the user's favourites
        assertTrue(send(Constant.collectShopPingUrl, null).contains("\"id\":\"1003\""));

        heart.performClick();
        assertTrue(waitFor(toastShown(best.getString(R.string.delcoll_success))));
        // A second tap removes the good from the server's favourites again.
        assertTrue(!send(Constant.collectShopPingUrl, null).contains("\"id\":\"1003\""));

        // a link in the recommendation opens in the app's web view
        TextView recommend = (TextView) JobTestSupport.row(list, 0).findViewById(R.id.recommend);
        Spanned text = (Spanned) recommend.getText();
        // The first clickable span in the recommendation stands for its link and is clicked
        // directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(recommend);
        Intent web = shadowOf(best).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.store.example/article/3", web.getStringExtra("data"));

        JobTestSupport.tapRow(list, 2);
        // Rows open their detail for a result with request code 1007, so the heart can be updated
        // when the detail page returns.
        assertEquals(1007, shadowOf(best).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aPickCollectedOnItsDetailPageShowsCollectedOnReturn() throws Exception {
        SuperiorProductsActivity best = fromHome(R.id.best_products, SuperiorProductsActivity.class);
        ListView list = rows(best, R.id.superior_lsitview, 10);
        JobTestSupport.tapRow(list, 3);
        // The row's position, 3, goes out with the detail intent so the result can name the row to
        // update.
        Intent detail = shadowOf(best).getNextStartedActivityForResult().intent;
        assertEquals(3, detail.getIntExtra("position", -1));
        // what the detail page hands back on back (GoodDetailActivity.onBackPressed)
        Intent back = new Intent().putExtra("position", 3).putExtra("isCollection", 1);
        // The result is handed to the list screen as if the detail page had finished with
        // RESULT_OK, with no server call.
        shadowOf(best).receiveResult(detail, Activity.RESULT_OK, back);
        ImageView heart = (ImageView) JobTestSupport.row(list, 3).findViewById(R.id.collection);
        assertEquals(R.drawable.ic_list_collectioned, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    // ---- discounts ----

    @Test
    public void discountsPageToTheEndAndSayThereIsNoMore() throws Exception {
        DiscountProductsActivity discount = fromHome(R.id.discount_products, DiscountProductsActivity.class);
        ListView list = rows(discount, R.id.discount_lsitview, 10);
        // Three full pages of 10 and a last page of 2 give 10, 20, 30 and then 32 rows. One more
        // pull-up has nothing to load.
        for (int count : new int[] {20, 30, 32}) {
            pullUp(discount, list);
            rows(discount, R.id.discount_lsitview, count);
        }
        pullUp(discount, list);
        assertTrue(waitFor(toastShown(discount.getString(R.string.noMoreData))));
        // Row 31 is the last of the 32, from the short final page.
        JobTestSupport.tapRow(list, 31);
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(discount).getNextStartedActivity().getComponent().getClassName());

        // a pull-down starts again from the first page, and the next can be asked for again
        HomeJobsTest.scrollTo(list, 0);
        // Dragging from y 10 to y 400 with the list at its top is a pull-down, which loads the
        // first page again.
        drag(discount.findViewById(R.id.refresh_view), 10, 400);
        // The list drops back to 10 rows, and the next pull-up gives 20, so paging restarted from
        // the first page.
        rows(discount, R.id.discount_lsitview, 10);
        pullUp(discount, list);
        rows(discount, R.id.discount_lsitview, 20);
    }

    @Test
    public void aPageThatFailedOfflineIsAskedForAgain() throws Exception {
        DiscountProductsActivity discount = fromHome(R.id.discount_products, DiscountProductsActivity.class);
        ListView list = rows(discount, R.id.discount_lsitview, 10);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be put back after the offline pull-up.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(discount, list);
        assertTrue(waitFor(toastShown(discount.getString(R.string.no_net_remind))));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online the rows go 10, 20, 30, as if the failed attempt had never happened.
        for (int count : new int[] {20, 30}) {
            pullUp(discount, list);
            rows(discount, R.id.discount_lsitview, count);
        }
    }

    // ---- new library ----

    @Test
    public void theNewLibraryShowsTheLatestSalesFirstAndOpensOne() throws Exception {
        NewLibraryActivity library = fromHome(R.id.new_products, NewLibraryActivity.class);
        ListView list = rows(library, R.id.superior_lsitview, 10);
        // the sale that started last, an hour ago
        assertEquals("安居不粘炒锅", name(list, 0, R.id.product_name));
        JobTestSupport.tapRow(list, 0);
        // The row opens its detail for a result with request code 1007 and the good id 1029.
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(1007, detail.requestCode);
        assertEquals("1029", detail.intent.getStringExtra("data"));
    }

    @Test
    public void theNewLibraryOfflineShowsTheNoNetworkPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A bare host activity stands in for home, so the screen opens without the home feed and
        // its server calls.
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openNewLibrary(host);
        NewLibraryActivity library = JobTestSupport.startNext(host, NewLibraryActivity.class);
        // With no network the screen shows its no-network content.
        assertEquals(View.VISIBLE, library.findViewById(R.id.noNetworkContent).getVisibility());
    }

    // ---- upcoming sales ----

    @Test
    public void upcomingSalesOpenTheirSalePage() throws Exception {
        UpComingActivity upcoming = fromHome(R.id.upcomingSalesFixedItemView, UpComingActivity.class);
        ListView list = (ListView) upcoming.findViewById(R.id.upcoming_listView);
        View sale = null;
        // Rows are searched in order until one holds the sale's text.
        for (int i = 0; i < list.getCount() && sale == null; i++) {
            sale = JobTestSupport.viewWithText(JobTestSupport.row(list, i), "北岸衬衫预告");
        }
        // The match is a view nested inside the sale. The click is performed on the enclosing
        // UpComingDetail.
        while (!(sale instanceof UpComingDetail)) {
            sale = (View) sale.getParent();
        }
        sale.performClick();
        Intent page = shadowOf(upcoming).getNextStartedActivity();
        assertEquals(BrandGroupListActivity.class.getName(), page.getComponent().getClassName());
        // The sale page gets the sale's id, 41, as the "aid" extra.
        assertEquals("41", page.getStringExtra("aid"));
    }

    @Test
    public void upcomingSalesOfflineShowTheNoNetworkPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openUpComing(host);
        UpComingActivity upcoming = JobTestSupport.startNext(host, UpComingActivity.class);
        // Pending main-thread work runs first, so the switch to the no-network page has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.noNetworkContent).getVisibility());
    }

    // ---- the daily main topics ----

    /** The main topic list the home header's second topic picture of the day opens. */
    private static MainListActivity mainList() throws InterruptedException {
        HomeActivity home = HomeJobsTest.home();
        HomeJobsTest.feed(home, 10);
        final View picture = HomeJobsTest.tab(home).findViewById(R.id.pic2);
        // The topic picture is clicked only once it is shown, after the feed has filled the
        // header.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return picture.isShown();
            }
        }));
        picture.performClick();
        MainListActivity main = JobTestSupport.startNext(home, MainListActivity.class);
        assertTrue(waitFor(JobTestSupport.loaded(main)));
        return main;
    }

    @Test
    public void theMainTopicsPageToOlderDaysAndBackAndOpenAProduct() throws Exception {
        MainListActivity main = mainList();
        // The list is opened for the topic picture's product, 1004.
        assertEquals("1004", main.getIntent().getStringExtra("data"));
        // header and footer rows around the six topics of the last three days, the tapped one first
        ListView list = rows(main, R.id.main_listview, 8);
        // Row 0 is the header, so row 1 is the first topic: the tapped one.
        JobTestSupport.tapRow(list, 1);
        assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra("data"));
        JobTestSupport.tapRow(list, 2);
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("data"));

        // pulled up: the four topics of the two days before
        HomeJobsTest.scrollTo(list, list.getCount() - 1);
        // Dragging the list itself from y 700 to y 10 at its last row pulls for the older days.
        // The second of looper time lets the drag's animation end.
        drag(list, 700, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four topics plus header and footer make six rows.
        rows(main, R.id.main_listview, 6);
        JobTestSupport.tapRow(list, 1);
        assertEquals("1019", shadowOf(main).getNextStartedActivity().getStringExtra("data"));
        // pulled down: back to the first page, from memory
        HomeJobsTest.scrollTo(list, 0);
        drag(list, 10, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(main, R.id.main_listview, 8);
        JobTestSupport.tapRow(list, 1);
        assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra("data"));

        // pulled down on the newest page: the server has nothing newer
        ShadowToast.reset();
        HomeJobsTest.scrollTo(list, 0);
        drag(list, 10, 1000);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return "没有更新数据".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    // ---- the topic calendar ----

    @Test
    public void theCalendarListsEveryTopicDayAndOpensItsProductOrToday() throws Exception {
        MainListActivity main = mainList();
        main.findViewById(R.id.calendar).performClick();
        MainCalendarActivity calendar = JobTestSupport.startNext(main, MainCalendarActivity.class);
        assertTrue(waitFor(JobTestSupport.loaded(calendar)));
        android.view.ViewGroup days = (android.view.ViewGroup) calendar.findViewById(R.id.day_layout);
        // The calendar lays out one child view per topic day, 10 in all.
        assertEquals(10, days.getChildCount());
        View topic = JobTestSupport.viewWithText(days, "今日主题3");
        topic.performClick();
        // Tapping a day's topic opens its product, 1007.
        assertEquals("1007", shadowOf(calendar).getNextStartedActivity().getStringExtra("data"));

        // The title's right button opens today's main list.
        calendar.findViewById(R.id.tv_title_right).performClick();
        Intent today = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MainListActivity.class.getName(), today.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a bit in the flags, since other flags may also be
        // set.
        assertTrue((today.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theCalendarOfflineShowsTheNoNetworkPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openMainCalendar(host);
        // The calendar is built from the host's recorded start, with no header tap and no wait for
        // loading.
        MainCalendarActivity calendar = JobTestSupport.startNext(host, MainCalendarActivity.class);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.noNetworkContent).getVisibility());
    }
}
