/*
 * Drives the product detail screen end to end under Robolectric against a stub server. Each test
 * opens a detail page through the same launcher a list uses, then taps views and checks the text,
 * toasts, pop-ups, dialogs, started activities and database rows that follow. The static helpers
 * build on one another: openDetail waits for a product or its not-found view, popup reads the
 * latest pop-up window, choose taps a spec option inside it, and addRedL chains these into one
 * add-to-cart. setUp runs before every test because the server, database, callbacks, login session
 * and cart fragment carry state between tests.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.buy.GoodDetailPhotoActivity;
import com.cytetor.activity.buy.PublisherCommentActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.activity.mine.CustomServiceActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.CartFragment;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.weibo.WeiboShareEntryActivity;
import com.cytetor.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The product detail page, its tabs, photos, specs, cart, buy now, collect, remind, review, share. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts and resets the stub server and replaces the database and callbacks, so
        // replies and stored rows from an earlier test do not leak in.
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // a new process: nobody signed in
        JobTestSupport.forgetSingleton(LoginSession.class, "prefs");
        // The cart fragment's static field is cleared as well, so a cart built in an earlier test
        // is not reused here.
        JobTestSupport.forgetSingleton(CartFragment.class, "instance");
    }

    /** Asks for the image domain as the app's start does, so pictures load. */
    static void knowImageDomain() throws Exception {
        // Fails the calling test if the domain request never yields a non-empty image domain; the
        // photo and share tests call this before opening a page.
        CytetorApplication.requestDomain2();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return CytetorApplication.getImageDomain().length() > 0;
            }
        }));
    }

    /** Taps a view as a user does and lets the main looper run what the tap posted. */
    static void tap(View view) {
        // performClick alone leaves what the click posted to the main thread waiting; idling the
        // main looper runs that work, such as showing the spec pop-up, before the caller looks for
        // it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Looks the id up through the window's decor view, so any view in the activity's window is
        // found.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the detail page as a list does and waits for the product or the not-found view. */
    static GoodDetailActivity openDetail(String pid) throws Exception {
        return openDetail(pid, false);
    }

    /** Opens the detail page, from a sale page's goods list when fromSale is set. */
    static GoodDetailActivity openDetail(String pid, boolean fromSale) throws Exception {
        // The launcher is given a plain host activity, and startNext returns the detail activity
        // that the host started with the product id and sale flag.
        android.support.v4.app.FragmentActivity host = host();
        ActivityLauncher.openGoodDetailFrom(host, pid, fromSale);
        final GoodDetailActivity detail = startNext(host, GoodDetailActivity.class);
        // The wait ends on either outcome, a filled name or the visible not-found layout, so
        // unknownProductShowsNotFound uses the same helper; it fails only if neither appears.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return text(detail, R.id.good_name).length() > 0
                        || detail.findViewById(R.id.layout_product_empty).getVisibility() == View.VISIBLE;
            }
        }));
        return detail;
    }

    static void waitForToast(String text) throws Exception {
        // The assertion message carries both the expected text and the last toast's text, so a
        // failure shows what appeared instead.
        assertTrue("toast " + text + ", was " + toastText(), waitFor(JobTestSupport.toastShown(text)));
    }

    /** The content of the pop-up the page showed last (the spec chooser or the share menu). */
    static View popup() {
        // Reads the application's shadow rather than an activity's, so it finds the latest pop-up
        // whichever screen opened it.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Taps an option of a specification row in the spec chooser and waits for its stock reply. */
    static void choose(int spec, int option) throws Exception {
        // Spec rows are the children of property_layout in order, and an option is found by its
        // integer tag, so choose(1, 1) taps the second option of the second row.
        final View pop = popup();
        ViewGroup rows = (ViewGroup) pop.findViewById(R.id.property_layout);
        // The stock line before the tap is the signal: the wait ends once its text changes. The
        // waitFor result is not asserted, so a tap that leaves the stock text as it was does not
        // fail here.
        final String before = text(pop, R.id.stock_tv);
        tap(rows.getChildAt(spec).findViewById(R.id.parameter_gv).findViewWithTag(option));
        waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return !before.equals(text(pop, R.id.stock_tv));
            }
        });
    }

    /** The bottom bar's add-to-cart, red L (3 in stock) and confirm. */
    static void addRedL(GoodDetailActivity detail) throws Exception {
        // Row 0 option 0 and row 1 option 1 are the red and L choices, with 3 in stock; confirm is
        // a plain performClick, so callers wait for whatever the add leads to.
        tap(detail.findViewById(R.id.add_cart));
        choose(0, 0);
        choose(1, 1);
        popup().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void viewDetailKeepsAFootmark() throws Exception {
        GoodDetailActivity detail = openDetail("1002");
        assertEquals("暖阳高领毛衣", text(detail, R.id.good_name));
        assertEquals("￥49.90", text(detail, R.id.sale_prcie));
        assertEquals("杭州衣橱旗舰店", text(detail, R.id.merchant_shop_name));
        // a merchant's product has no shop section, and so no shop link
        assertFalse(JobTestSupport.drawn(detail).findViewById(R.id.goto_href).isShown());
        // The footmark check waits, because the row need not exist yet when the product name first
        // shows.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return DatabaseManager.getInstance().existFootmark("1002");
            }
        }));
        // a second visit keeps it in the history
        openDetail("1002");
        // After the second visit the test settles a fixed 300 ms and checks once, so a second
        // visit that removed the row would fail the assertion.
        JobTestSupport.settle(300);
        assertTrue(DatabaseManager.getInstance().existFootmark("1002"));
    }

    @Test
    public void selfRunProductOfASaleLinksToTheShop() throws Exception {
        // Product 1038 opened with fromSale set shows the shop link, unlike 1002 opened from a
        // plain list in the test above.
        GoodDetailActivity detail = openDetail("1038", true);
        TextView link = (TextView) JobTestSupport.drawn(detail).findViewById(R.id.goto_href);
        assertTrue(link.isShown());
        assertEquals(detail.getString(R.string.goto_shop), link.getText().toString());
        tap(link);
        // The link opens the in-app web view with the shop address in the data extra.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.cytetor.activity.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.mall.example/shop/0", web.getStringExtra("data"));
    }

    @Test
    public void unknownProductShowsNotFound() throws Exception {
        GoodDetailActivity detail = openDetail("9999");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_product_empty).getVisibility());
        assertEquals(detail.getString(R.string.tip_good_detail_not_exist), text(detail, R.id.empty_tip));
    }

    @Test
    public void tabsShowDescriptionParametersCommentsAndPromotion() throws Exception {
        final GoodDetailActivity detail = openDetail("1002");
        // The description list is awaited until it holds exactly 3 children for product 1002.
        final ViewGroup desc = (ViewGroup) detail.findViewById(R.id.desc_lv);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return desc.getChildCount() == 3;
            }
        }));

        // Each tab hides the previous tab's content: after the comment tab the parameter list is
        // GONE, and after the promotion tab the comment layout is GONE.
        detail.findViewById(R.id.tab_parameters).performClick();
        ListView parameters = (ListView) detail.findViewById(R.id.parameter_lv);
        assertEquals(View.VISIBLE, parameters.getVisibility());
        assertEquals(2, parameters.getAdapter().getCount());
        assertNotNull(JobTestSupport.viewWithText(JobTestSupport.row(parameters, 0), "暖阳"));

        detail.findViewById(R.id.tab_comment).performClick();
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comment_lv);
        // Comments load separately from the page, so the test waits for the single row before
        // reading its content.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return comments.getChildCount() == 1;
            }
        }));
        assertEquals("颜色和图片一样。", text(comments.getChildAt(0), R.id.content));
        assertEquals(View.GONE, parameters.getVisibility());

        detail.findViewById(R.id.tab_promotion).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refer_promotion_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.comment_layout).getVisibility());
    }

    @Test
    public void productWithoutCommentsShowsTheEmptyView() throws Exception {
        final GoodDetailActivity detail = openDetail("1003");
        // Product 1003 has no comments, so the empty view shows and the comment list is GONE
        // rather than visible and empty.
        detail.findViewById(R.id.tab_comment).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return detail.findViewById(R.id.comment_empty).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(View.GONE, detail.findViewById(R.id.comment_lv).getVisibility());
    }

    @Test
    public void photosOpenFullScreenAndSaveAnImage() throws Exception {
        knowImageDomain();
        GoodDetailActivity detail = openDetail("1002");
        // a tap on the gallery (it scrolls on its own) opens that picture full screen
        ViewGroup gallery = (ViewGroup) detail.findViewById(R.id.mygallery);
        // The gallery scrolls by itself, so its first child may show either picture; the test
        // reads which one from the page label instead of assuming it.
        tap(gallery.getChildAt(0));
        final GoodDetailPhotoActivity photos = startNext(detail, GoodDetailPhotoActivity.class);
        String page = text(photos, R.id.page);
        // The label has the form n / 2; for 2 / 2, shown is '2' - '1' = 1, the zero-based index
        // that appears in the saved file name.
        assertTrue(page, page.matches("[12] / 2"));
        int shown = page.charAt(0) - '1';

        // no storage card: nothing is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, save only shows the no-card toast; the state is set back to
        // mounted before the real save.
        photos.findViewById(R.id.save).performClick();
        assertEquals(photos.getString(R.string.tip_not_exist_sdcard), toastText());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        final ViewGroup pager = (ViewGroup) photos.findViewById(R.id.my_pager);
        // Save is tapped only once every pager child has a drawable; the loop returns false at the
        // first ImageView still empty.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        }));
        photos.findViewById(R.id.save).performClick();
        // The success toast formats the image directory into the string resource, and the file is
        // named product id, underscore, shown index and .png, such as 1002_1.png for the second
        // picture.
        waitForToast(String.format(photos.getString(R.string.tip_save_img_success), CytetorApplication.getImgDirPath()));
        assertTrue(new java.io.File(CytetorApplication.getImgDirPath(), "1002_" + shown + ".png").isFile());
    }

    @Test
    public void chooseSpecAndQuantityFollowsTheStock() throws Exception {
        GoodDetailActivity detail = openDetail("1002");
        tap(detail.findViewById(R.id.add_cart));
        View pop = popup();
        // Before any choice the stock line shows the product's total of 21.
        assertEquals("库存21件", text(pop, R.id.stock_tv));

        // confirming with a row unchosen names it
        choose(0, 0);
        // With only the first row chosen, confirm toasts a request naming the unchosen size row.
        pop.findViewById(R.id.confirm).performClick();
        assertEquals("请选择 \"尺码\"", toastText());
        // red M is out of stock: its option ignores taps
        View options = ((ViewGroup) pop.findViewById(R.id.property_layout)).getChildAt(1);
        // Red M is out of stock, so this tap uses performClick rather than choose: the stock text
        // stays at red's 11, and choose would wait for a change that never comes.
        options.findViewById(R.id.parameter_gv).findViewWithTag(0).performClick();
        assertEquals("库存11件", text(pop, R.id.stock_tv));

        choose(1, 1);
        assertEquals("库存3件", text(pop, R.id.stock_tv));
        // Starting from a quantity of 1, two taps reach the stock of 3 and the third is refused
        // with the cannot-buy-more toast; minus then drops the count to 2.
        for (int i = 0; i < 3; i++) {
            pop.findViewById(R.id.plus_layout).performClick();
        }
        assertEquals("3", text(pop, R.id.sum_tv));
        assertEquals(detail.getString(R.string.tip_cannot_buy_more), toastText());
        pop.findViewById(R.id.min_layout).performClick();
        assertEquals("2", text(pop, R.id.sum_tv));
    }

    @Test
    public void addToCartLoggedInOffersTheCart() throws Exception {
        // Logged in, a successful add shows a dialog; the test waits for it because the reply
        // arrives after addRedL returns.
        loginDemoUser();
        final GoodDetailActivity detail = openDetail("1002");
        addRedL(detail);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return JobTestSupport.shownDialog(detail) != null;
            }
        }));
        DialogFragment dialog = JobTestSupport.shownDialog(detail);
        assertEquals(detail.getString(R.string.detail_add_cart_success), text(dialog.getView(), R.id.confirm_message));
        // The bottom bar's cart badge shows 1 once the add has succeeded.
        assertEquals("1", text(detail, R.id.cart_count1));

        // The dialog's middle button opens the cart screen, which must list the product with
        // quantity 1.
        dialog.getView().findViewById(R.id.btn_middle).performClick();
        CartJobsTest.assertCartShows(startNext(detail, com.cytetor.activity.buy.CartActivity.class), "暖阳高领毛衣", "1");
    }

    @Test
    public void addToCartLoggedOutKeepsALocalCart() throws Exception {
        // Logged out, the same steps leave one item in the local database, and the bottom cart
        // button opens a cart that lists it.
        GoodDetailActivity detail = openDetail("1002");
        addRedL(detail);
        assertEquals(1, DatabaseManager.getInstance().getCartCount());
        detail.findViewById(R.id.cart_btn1).performClick();
        CartJobsTest.assertCartShows(startNext(detail, com.cytetor.activity.buy.CartActivity.class), "暖阳高领毛衣", "1");
    }

    @Test
    public void addingMoreThanTheStockShowsTheTip() throws Exception {
        loginDemoUser();
        final GoodDetailActivity detail = openDetail("1002");
        addRedL(detail);
        // The first add must finish, with the badge at 1, before the chooser is opened again.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return "1".equals(text(detail, R.id.cart_count1));
            }
        }));
        // the chooser keeps red L (3 in stock); the cart holds one already
        tap(detail.findViewById(R.id.add_cart));
        // The chooser keeps red L and a quantity of 1, so two plus taps give 3; with one already
        // in the cart that makes 4 against 3 in stock, and the shortage toast follows.
        popup().findViewById(R.id.plus_layout).performClick();
        popup().findViewById(R.id.plus_layout).performClick();
        assertEquals("3", text(popup(), R.id.sum_tv));
        popup().findViewById(R.id.confirm).performClick();
        waitForToast("库存不足哦~");
    }

    @Test
    public void buyNowLogsInFirstThenOpensTheOrder() throws Exception {
        GoodDetailActivity detail = openDetail("1002");
        // Logged out, buy now with the same spec choice leads to the login screen instead of an
        // order.
        tap(detail.findViewById(R.id.now_buyer));
        choose(0, 0);
        choose(1, 1);
        popup().findViewById(R.id.confirm).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The demo user is logged in before the login result is delivered, so the page finds a
        // session when it handles RESULT_OK and goes on to the order.
        loginDemoUser();
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        final GoodDetailActivity page = detail;
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        }));
        // The order intent carries the product id, the chosen spec ids joined by a comma, quantity
        // 1 and the type value 10001.
        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        Bundle order = orderIntent.getExtras();
        assertEquals("1002", order.getString("pid"));
        assertEquals("100211,100222", order.getString("specid"));
        assertEquals(1, order.getInt("num"));
        assertEquals(10001, order.getInt("type"));
    }

    @Test
    public void buyNowOfLimitedGoodsChecksTheLimit() throws Exception {
        loginDemoUser();
        // Product 1005 is limited: the add-to-cart button is GONE and the chooser shows a limit of
        // 1.
        final GoodDetailActivity detail = openDetail("1005");
        assertEquals(View.GONE, detail.findViewById(R.id.add_cart).getVisibility());
        tap(detail.findViewById(R.id.now_buyer));
        View pop = popup();
        assertEquals(String.format(detail.getString(R.string.detail_limit), 1), text(pop, R.id.limit_tv));
        choose(0, 0);
        choose(1, 0);
        // The plus tap leaves the quantity at the limit of 1.
        pop.findViewById(R.id.plus_layout).performClick();
        assertEquals("1", text(pop, R.id.sum_tv));
        pop.findViewById(R.id.confirm).performClick();
        // Already logged in, confirm leads straight to the order screen, marked with the isLimit
        // extra.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        }));
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getExtras().getBoolean("isLimit"));
    }

    static int icon(Activity activity, int id) {
        // Compares drawables by the resource id they were created from, as recorded by the
        // Robolectric shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectAndUncollectAProduct() throws Exception {
        loginDemoUser();
        // Each reopening of product 1004 builds a new page, so the icon it shows comes from the
        // saved collect state, not from the previous page's view.
        GoodDetailActivity detail = openDetail("1004");
        assertEquals(R.drawable.ic_collection_normal, icon(detail, R.id.btn_collection));
        detail.findViewById(R.id.btn_collection).performClick();
        waitForToast(detail.getString(R.string.coll_success));

        detail = openDetail("1004");
        assertEquals(R.drawable.ic_collection_checked, icon(detail, R.id.btn_collection));
        detail.findViewById(R.id.btn_collection).performClick();
        waitForToast(detail.getString(R.string.delcoll_success));
        assertEquals(R.drawable.ic_collection_normal, icon(openDetail("1004"), R.id.btn_collection));
    }

    @Test
    public void aPageUnderAnotherKeepsItsOwnCollectState() throws Exception {
        loginDemoUser();
        // The page underneath keeps its own state: collecting from first, after 1002 was opened on
        // top, still turns first's icon to checked.
        GoodDetailActivity first = openDetail("1004");
        // the user's collected product, opened on top of it
        openDetail("1002");
        first.findViewById(R.id.btn_collection).performClick();
        waitForToast(first.getString(R.string.coll_success));
        assertEquals(R.drawable.ic_collection_checked, icon(first, R.id.btn_collection));
    }

    @Test
    public void collectLoggedOutKeepsItLocally() throws Exception {
        // Without a login, the collection is kept as a local database row for the product.
        GoodDetailActivity detail = openDetail("1004");
        detail.findViewById(R.id.btn_collection).performClick();
        waitForToast(detail.getString(R.string.coll_success));
        assertTrue(DatabaseManager.getInstance().existCollection("1", "1004"));
    }

    @Test
    public void remindMeBeforeTheSaleStarts() throws Exception {
        loginDemoUser();
        // Product 1033's sale has not started, so the remind button is visible with its default
        // label.
        GoodDetailActivity detail = openDetail("1033");
        TextView remind = (TextView) detail.findViewById(R.id.setting_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals(detail.getString(R.string.setting_remind), remind.getText().toString());
        // After a successful remind the label changes and the button stops taking taps; reopening
        // the page shows the reminded label again.
        remind.performClick();
        waitForToast(detail.getString(R.string.remindMsg));
        assertEquals(detail.getString(R.string.reminded), remind.getText().toString());
        assertFalse(remind.isClickable());

        TextView again = (TextView) openDetail("1033").findViewById(R.id.setting_remind);
        assertEquals(detail.getString(R.string.reminded), again.getText().toString());
    }

    @Test
    public void remindMeLoggedOutAsksToLogIn() throws Exception {
        GoodDetailActivity detail = openDetail("1033");
        // Logged out, the tap ends with the session-timeout toast and the label stays unchanged.
        detail.findViewById(R.id.setting_remind).performClick();
        waitForToast(detail.getString(R.string.tip_session_timeout));
        assertEquals(detail.getString(R.string.setting_remind), text(detail, R.id.setting_remind));
    }

    @Test
    public void postAReviewAndSeeItInTheComments() throws Exception {
        loginDemoUser();
        final GoodDetailActivity detail = openDetail("1002");
        detail.findViewById(R.id.tab_comment).performClick();
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comment_lv);
        // The one existing comment must load first, so the count of 2 after posting shows the new
        // one was added.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return comments.getChildCount() == 1;
            }
        }));
        detail.findViewById(R.id.publisher_layout).performClick();
        final PublisherCommentActivity<?> publisher = startNext(detail, PublisherCommentActivity.class);
        View send = publisher.findViewById(R.id.tv_title_right);

        // An empty review is refused with a toast before anything is sent.
        send.performClick();
        assertEquals(publisher.getString(R.string.tip_comment_not_null), toastText());

        ((EditText) publisher.findViewById(R.id.comment_opinion)).setText("很暖和，推荐");
        JobTestSupport.settle(600); // the title buttons ignore a second tap within half a second
        send.performClick();
        waitForToast(publisher.getString(R.string.tip_comment_success));
        assertTrue(publisher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publisher).getResultCode());

        // The publisher's result is handed back to the detail page by hand; the page then shows
        // the new comment first and the label count of 2.
        shadowOf(detail).receiveResult(publisher.getIntent(), Activity.RESULT_OK, shadowOf(publisher).getResultIntent());
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return comments.getChildCount() == 2;
            }
        }));
        assertEquals("很暖和，推荐", text(comments.getChildAt(0), R.id.content));
        assertEquals("评论( 2 )", text(detail, R.id.comment_label_1));
    }

    @Test
    public void reviewLoggedOutAsksForLoginFirst() throws Exception {
        GoodDetailActivity detail = openDetail("1002");
        // Logged out, the review entry starts the login screen; after a successful login result it
        // starts the review screen directly.
        detail.findViewById(R.id.publisher_layout).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // back from a successful login, the review screen opens
        loginDemoUser();
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(PublisherCommentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the share menu and taps a target (0 WeChat, 2 QQ, 4 Weibo, in the menu's order). */
    static void share(GoodDetailActivity detail, int target) {
        // The share menu is read as an AbsListView, and each target's tap goes to the icon view of
        // that row.
        tap(detail.findViewById(R.id.btn_share));
        JobTestSupport.row((AbsListView) popup(), target).findViewById(R.id.icon).performClick();
    }

    /** The next activity the app started, from any of its screens or threads. */
    static Intent nextStarted() throws Exception {
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                // Peeks at the application's shadow so a start from any activity or thread is
                // seen, then takes that intent off the queue.
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        }));
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void shareToWeChatQQAndWeibo() throws Exception {
        knowImageDomain();
        GoodDetailActivity detail = openDetail("1002");
        String shared = detail.getString(R.string.share_code_success);
        // WeChat answers by starting the app's entry activity
        share(detail, 0);
        // The entry activity is built from the started intent and set up, which shows the success
        // toast.
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(shared, toastText());

        // QQ answers through the app's listener
        ShadowToast.reset();
        // Toasts are reset before each target so the wait sees that target's own toast, not the
        // previous one.
        share(detail, 2);
        waitForToast(shared);

        // Weibo: the app's share screen hands it to the client, whose answer comes back as a new intent
        ShadowToast.reset();
        share(detail, 4);
        // The first started intent opens the share screen; the second is delivered to it as a new
        // intent, after which it toasts and finishes.
        org.robolectric.android.controller.ActivityController<WeiboShareEntryActivity> weibo =
                Robolectric.buildActivity(WeiboShareEntryActivity.class, nextStarted()).setup();
        weibo.newIntent(nextStarted());
        assertEquals(shared, toastText());
        assertTrue(weibo.get().isFinishing());
    }

    @Test
    public void askCustomServiceFromTheDetailPage() throws Exception {
        GoodDetailActivity detail = openDetail("1002");
        // The consulting button opens customer service, checked by its title.
        detail.findViewById(R.id.buyer_consulting).performClick();
        CustomServiceActivity service = startNext(detail, CustomServiceActivity.class);
        assertEquals(service.getString(R.string.title_custom_service), text(service, R.id.tv_title_tabname));
    }
}
