/*
 * Robolectric tests for the home screen's evaluation tab and for WebViewActivity, run against the
 * reset stub server with a fresh database and callbacks but no logged-in user. The tab test sets
 * the unread count before building home and checks the badge. It then pages the article list from
 * ten to twelve rows with a pull at the end of the list and taps the last row. The web view tests
 * open WebViewActivity through ActivityLauncher from a host and call its WebViewClient directly.
 * Two tests clear the active network to reach the no-network pages.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.drag;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.WebViewActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.f.LoginSession;
import com.cytetor.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The evaluation articles tab with its badge, and the in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * Only the login preferences are initialised; no user logs in for these tests.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        LoginSession.initPrefs(app());
    }

    /** The articles tab of the home screen, once its list shows the given number of articles. */
    private static ListView articles(HomeActivity home, final int count) throws InterruptedException {
        // Polls until the list holds exactly count rows; the failure message carries the last
        // count read, which tells a short page apart from a load that never came.
        final ListView list = (ListView) HomeJobsTest.tab(home).findViewById(R.id.evaluate_listview);
        assertTrue("articles: " + list.getCount(), waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list.getCount() == count;
            }
        }));
        return list;
    }

    // ---- evaluation articles ----

    @Test
    public void theArticlesTabPagesItsArticlesAndOpensOneInTheWebView() throws Exception {
        // The count is set before the home screen is built, so the badge shows 2 on start; opening
        // the tab then hides it.
        CytetorApplication.setAssessmentCountRemind(2);
        HomeActivity home = HomeJobsTest.home();
        TextView badge = (TextView) home.findViewById(R.id.tab_evaluate_new);
        assertEquals("2", badge.getText().toString());
        home.findViewById(R.id.tab_evaluate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());

        // The first page holds ten articles; scrolling to the last row and dragging the refresh
        // view pulls up the next page, which brings the list to twelve.
        ListView list = articles(home, 10);
        HomeJobsTest.scrollTo(list, list.getCount() - 1);
        drag(HomeJobsTest.tab(home).findViewById(R.id.refresh_view), 300, 0);
        // the seed's twelve articles
        articles(home, 12);

        // the last row as the list shows it (its rows animate in as they are laid out)
        HomeJobsTest.scrollTo(list, 11);
        // The child index is the adapter position minus the first visible position, e.g. 11 - 8 =
        // 3 when rows 8 to 11 are on screen; the article's link and a fixed title go to
        // WebViewActivity as the data and text extras.
        list.performItemClick(list.getChildAt(11 - list.getFirstVisiblePosition()), 11, 11);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.store.example/article/12", web.getStringExtra("data"));
        assertEquals(home.getString(R.string.title_evaluate_detail), web.getStringExtra("text"));

        // with the tab open, a newer count no longer shows on its badge
        home.networkMonitor.dispatchCount(5);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theArticlesTabOfflineShowsTheNoNetworkPage() throws Exception {
        HomeActivity home = HomeJobsTest.home();
        // A null active network makes the app see itself as offline, so opening the tab shows its
        // no-network content instead of the list.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.tab_evaluate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, HomeJobsTest.tab(home).findViewById(R.id.noNetworkContent).getVisibility());
    }

    // ---- the in-app web view ----

    private static WebViewActivity openWeb(String link) {
        // Opens the web view as the app does, through ActivityLauncher with a fixed title and the
        // given link, and returns the activity it started.
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openWebView(host, "测评详情", link);
        return JobTestSupport.startNext(host, WebViewActivity.class);
    }

    @Test
    public void theWebViewLoadsThePageAndOpensSaleAndProductLinksInTheApp() throws Exception {
        WebViewActivity web = openWeb("http://www.store.example/article/1");
        assertEquals("测评详情", ((TextView) web.findViewById(R.id.tv_title_tabname)).getText().toString());
        WebView page = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://www.store.example/article/1", shadowOf(page).getLastLoadedUrl());
        // The client is called directly: true means the app handled the link by starting a screen,
        // false leaves the web view to load it.
        WebViewClient client = shadowOf(page).getWebViewClient();

        // a tapped sale link opens the sale page
        assertTrue(client.shouldOverrideUrlLoading(page, "http://www.mall.example/index/activity/show/aid/31?from=article"));
        Intent sale = shadowOf(web).getNextStartedActivity();
        assertEquals(BrandGroupListActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("31", sale.getStringExtra("aid"));

        // a tapped product link opens the product
        assertTrue(client.shouldOverrideUrlLoading(page, "http://www.mall.example/product/detail?pid=1004&source=article"));
        Intent product = shadowOf(web).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1004", product.getStringExtra("data"));

        // any other link stays in the web view
        assertFalse(client.shouldOverrideUrlLoading(page, "http://www.store.example/article/2"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void theWebViewOfflineShowsTheNoNetworkPage() throws Exception {
        // With no network, opening the web view shows both the no-network toast and the no-network
        // page.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity web = openWeb("http://www.store.example/article/1");
        assertEquals(web.getString(R.string.tip_no_network), JobTestSupport.toastText());
        assertEquals(View.VISIBLE, web.findViewById(R.id.noNetworkContent).getVisibility());
    }
}
