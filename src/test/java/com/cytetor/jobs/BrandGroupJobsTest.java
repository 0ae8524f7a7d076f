/*
 * Robolectric tests for the home screen's brand tab and for BrandGroupListActivity, the sale page,
 * all run against the reset stub server. setUp clears Constant's category list and tearDown clears
 * it again, since it is static and outlives a test. The helpers categoryList and openSale wait for
 * a category page or a sale to finish loading before tests read rows. After a collect tap, send
 * queries the stub server to confirm what it stored. Some tests log the demo user in, while the
 * logged-out test checks the collection kept in the local database instead.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.WebViewActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.BrandPageFragment;
import com.cytetor.lib.view.SharePopWindow;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;
import com.cytetor.wxapi.ShareManager;
import com.cytetor.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The brand tab by category, a brand group's sale page with its countdown, collecting
 * it, entering its shop and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandGroupJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        LoginSession.initPrefs(JobTestSupport.app());
        // The category list is held statically on Constant; clearing it means no categories from
        // an earlier test are present when the brand tab starts.
        Constant.setCateList(null);
    }

    @After
    public void tearDown() {
        // Cleared again after the test, so the static list does not carry into other test classes.
        Constant.setCateList(null);
    }

    /** The list of one category page of the brand tab, once it has stopped loading. */
    private static ListView categoryList(BrandPageFragment page, int index) throws InterruptedException {
        // A one-slot array lets the anonymous condition hand the found fragment back out of
        // holds().
        final Fragment[] child = new Fragment[1];
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so the page at index is found by that tag in the brand fragment's child
        // manager.
        final String tag = "android:switcher:" + R.id.brand_pager + ":" + index;
        final BrandPageFragment brand = page;
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                child[0] = brand.getChildFragmentManager().findFragmentByTag(tag);
                // A page counts as ready once its view exists and its loading content is no longer
                // visible; a category with no sales passes this too, which the empty-category
                // check relies on.
                return child[0] != null && child[0].getView() != null
                        && child[0].getView().findViewById(R.id.loadingContent).getVisibility() != View.VISIBLE;
            }
        }));
        return (ListView) child[0].getView().findViewById(R.id.viewpager_pulltorefreshlistviewl);
    }

    /** A sale page as the app opens it (ActivityLauncher.openBrandGroupList), once loaded. */
    static BrandGroupListActivity openSale(String aid) throws InterruptedException {
        // Opening through ActivityLauncher gives the intent the aid extra the sale page reads; the
        // loaded wait covers the sale's server request.
        android.support.v4.app.FragmentActivity host = JobTestSupport.host();
        ActivityLauncher.openBrandGroupList(host, aid);
        BrandGroupListActivity sale = JobTestSupport.startNext(host, BrandGroupListActivity.class);
        assertTrue(waitFor(JobTestSupport.loaded(sale)));
        return sale;
    }

    /**
     * Reads which drawable resource the image shows, through Robolectric's drawable shadow, so the
     * heart's state can be compared with R.drawable ids.
     */
    private static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // ---- the brand tab ----

    @Test
    public void theBrandTabListsTheSalesOfEachCategoryAndOpensOne() throws Exception {
        HomeActivity home = HomeJobsTest.home();
        home.findViewById(R.id.tab_brand_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The brand tab's fragment sits in the home screen's fragment container once the tab is
        // clicked and the looper is idled.
        BrandPageFragment page = (BrandPageFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // the first tab, "all", lists every running sale: a full page, so a pull asks for more
        ListView all = categoryList(page, 0);
        // Ten rows fill a page; scrolled to row 9, a pull asks for page two, which is empty, so
        // the no-more-data toast shows and the count stays at ten.
        assertEquals(10, all.getCount());
        HomeJobsTest.scrollTo(all, 9);
        JobTestSupport.drag((View) all.getParent(), 300, 0);
        assertTrue(waitFor(JobTestSupport.toastShown(home.getString(R.string.noMoreData))));
        assertEquals(10, all.getCount());

        final View tabs = page.getView().findViewById(R.id.brand_indicator);
        // The category tabs arrive from the server after the page is shown, so the test waits
        // until a tab with the needed title exists before clicking it.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return JobTestSupport.viewWithText(tabs, "美妆") != null;
            }
        }));
        JobTestSupport.viewWithText(tabs, "美妆").performClick();
        // That tab is pager index 4; it holds one sale, and tapping its row starts the sale page
        // with aid 37.
        ListView beauty = categoryList(page, 4);
        assertEquals(1, beauty.getCount());
        JobTestSupport.tapRow(beauty, 0);
        Intent sale = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandGroupListActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("37", sale.getStringExtra("aid"));

        // a category with no sale shows an empty list, not the loading page
        JobTestSupport.viewWithText(tabs, "母婴").performClick();
        // Index 6 is the tab just clicked; its list is empty yet counts as loaded.
        assertEquals(0, categoryList(page, 6).getCount());
    }

    // ---- a sale page ----

    @Test
    public void aSalePageCountsDownToItsEndAndOpensAProduct() throws Exception {
        // Sale 31 shows its title, and once the countdown starts ticking its text begins with the
        // R.string.last prefix.
        final BrandGroupListActivity sale = openSale("31");
        assertEquals("暖阳秋冬女装专场", ((TextView) sale.findViewById(R.id.tv_title_tabname)).getText().toString());
        final TextView countdown = (TextView) sale.findViewById(R.id.countDownTextView_lastTime);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return countdown.getText().toString().startsWith(sale.getString(R.string.last));
            }
        }));
        ListView products = (ListView) sale.findViewById(R.id.listView_productList);
        // four big pictures and the shop footer; there is no second page to pull up
        assertEquals(5, products.getCount());
        // Scrolled to the footer row, a pull finds no further page and says so with a toast,
        // leaving the five rows.
        HomeJobsTest.scrollTo(products, 4);
        JobTestSupport.drag(sale.findViewById(R.id.refresh_view), 300, 0);
        assertEquals(sale.getString(R.string.noMoreData), toastText());
        assertEquals(5, products.getCount());
        // the running sale's goods in stock carry no label; the sold-out one says so
        assertEquals(View.GONE, JobTestSupport.row(products, 1).findViewById(R.id.textView_available).getVisibility());
        assertEquals("已抢光", ((TextView) JobTestSupport.row(products, 2).findViewById(R.id.textView_available)).getText().toString());
        // the pictures keep the layout's crop rather than being stretched
        assertEquals(ImageView.ScaleType.CENTER_CROP,
                ((ImageView) JobTestSupport.row(products, 1).findViewById(R.id.imageView_productPic)).getScaleType());
        // Clicking row 1's detail frame starts product 1002 with the from flag set to true.
        JobTestSupport.row(products, 1).findViewById(R.id.framLayout_product_detail).performClick();
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("data"));
        assertTrue(detail.getBooleanExtra("from", false));
    }

    @Test
    public void aSaleThatIsGoneShowsTheNoGoodsPage() throws Exception {
        // The server has no sale 999, so the page shows its empty layout with the not-exist tip
        // instead of products.
        BrandGroupListActivity sale = openSale("999");
        View empty = sale.findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(sale.getString(R.string.tip_activity_good_not_exist),
                ((TextView) empty.findViewById(R.id.empty_tip)).getText().toString());
    }

    // ---- collect a sale ----

    @Test
    public void theHeartCollectsTheSaleAndFollowsItsBrand() throws Exception {
        // The demo user is logged in so the collect goes to the server;
        // aLoggedOutUserCollectsOnThePhone covers a tap with nobody logged in.
        JobTestSupport.loginDemoUser();
        BrandGroupListActivity sale = openSale("32");
        ImageView heart = (ImageView) sale.findViewById(R.id.imageView_iLove);
        assertEquals(R.drawable.ic_ilove, shownResource(heart));
        // One tap collects the sale and follows its brand: send reads back the collect list and
        // the attention list, which must hold activity 32 and brand 22.
        heart.performClick();
        assertTrue(waitFor(JobTestSupport.toastShown("设置成功")));
        assertEquals(R.drawable.ic_ilove_active, shownResource(heart));
        assertTrue(send(Constant.collectActivityUrl, null).contains("\"activityId\":\"32\""));
        assertTrue(send(Constant.attentionListUrl, null).contains("\"brand_id\":\"22\""));

        // back hands the collected state to the screen that opened the sale
        sale.onBackPressed();
        // Back finishes the sale page with a result whose isCollection extra reports true.
        assertTrue(sale.isFinishing());
        assertTrue(shadowOf(sale).getResultIntent().getBooleanExtra("isCollection", false));
    }

    @Test
    public void aCollectedSaleShowsItsHeartAndATapUncollectsIt() throws Exception {
        JobTestSupport.loginDemoUser();
        // Sale 33 starts collected in the seed, so the heart shows the active picture; after the
        // tap the server's collect list reads back as null.
        BrandGroupListActivity sale = openSale("33");
        ImageView heart = (ImageView) sale.findViewById(R.id.imageView_iLove);
        assertEquals(R.drawable.ic_ilove_active, shownResource(heart));
        heart.performClick();
        assertTrue(waitFor(JobTestSupport.toastShown("已取消")));
        assertEquals(null, send(Constant.collectActivityUrl, null));
    }

    @Test
    public void aLoggedOutUserCollectsOnThePhone() throws Exception {
        // With nobody logged in, the tap keeps the collection in the local database, whose JSON
        // must hold both the sale id 32 and its brand id 22.
        BrandGroupListActivity sale = openSale("32");
        sale.findViewById(R.id.imageView_iLove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String kept = DatabaseManager.getInstance().getAllCollectionJson();
        assertTrue(kept, kept.contains("\"32\"") && kept.contains("\"22\""));
    }

    // ---- enter the shop ----

    @Test
    public void theShopFooterOfASelfRunSaleOpensTheShop() throws Exception {
        // Sale 43 is self-run, so it shows the shop footer, and tapping it opens the shop link in
        // the web view.
        BrandGroupListActivity sale = openSale("43");
        View footer = sale.findViewById(R.id.linearLayout_enterShop);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        Intent shop = shadowOf(sale).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://www.mall.example/shop/0", shop.getStringExtra("data"));

        // a merchant's sale has no shop footer
        sale = openSale("31");
        assertEquals(View.GONE, sale.findViewById(R.id.linearLayout_enterShop).getVisibility());
    }

    // ---- share a sale ----

    @Test
    public void aSaleIsSharedToWeChatAndBackClosesTheMenuFirst() throws Exception {
        // WeChat shares the sale's picture, which needs the image host
        ProductJobsTest.knowImageDomain();
        // ShareManager keeps a singleton; forgetting its instance makes it be created anew for
        // this sale instead of reusing one from an earlier test.
        JobTestSupport.forgetSingleton(ShareManager.class, "instance");
        BrandGroupListActivity sale = openSale("31");
        sale.findViewById(R.id.imageView_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share menu is added as a child of the content view, so it is found by scanning those
        // children; if several matched, the last one would be kept.
        ViewGroup content = (ViewGroup) sale.findViewById(android.R.id.content);
        SharePopWindow menu = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SharePopWindow) {
                menu = (SharePopWindow) content.getChildAt(i);
            }
        }
        assertTrue(menu.isShowing());
        // The first back only closes the menu and leaves the sale page open.
        sale.onBackPressed();
        assertFalse(menu.isShowing());
        assertFalse(sale.isFinishing());

        sale.findViewById(R.id.imageView_share).performClick();
        // The share opens again, and row 0 of the menu's list is tapped; its answer is expected as
        // a WXEntryActivity started on the application, which the condition polls for.
        JobTestSupport.row((AbsListView) menu.popupWindow.getContentView(), 0).findViewById(R.id.icon).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(JobTestSupport.app()).peekNextStartedActivity() != null;
            }
        }));
        Intent answer = shadowOf(JobTestSupport.app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity with that intent plays the share's reply back to the app, which
        // then toasts the share-success text.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(sale.getString(R.string.share_code_success), toastText());
    }
}
