/*
 * Exercises a signed-in user's collected products, collected brand sales, browsing history and
 * followed brands, against the stub server or the local footmark table. Each test opens a screen
 * through ActivityLauncher and waits for its list to fill or its empty view to show. It then taps
 * rows, the title's edit and finish action, or drags the pull layout. Deletion tests afterwards
 * reopen the screen or ask the server directly, so they check what was stored and not only what
 * was drawn. setUp resets the server and database and signs the demo user in before every test.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.row;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.tapRow;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BrandGroupListActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.mine.MyAttentionActivity;
import com.cytetor.activity.mine.MyCollectionActivity;
import com.cytetor.activity.mine.MyFootmarkActivity;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Collected products and brand sales, browsing history, followed brands. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /**
     * The fresh database from setUp, kept so the footmark tests can seed rows.
     */
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        db = JobTestSupport.freshDatabase();
        loginDemoUser();
    }

    /** Waits until the list shows rows or the page shows its empty view. */
    private static void waitForContent(final View page, final AbsListView list) throws Exception {
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                // Done on either rows or a visible empty view, so one helper waits for both full
                // and empty pages. A list with no adapter yet counts as not loaded.
                return (list.getAdapter() != null && list.getAdapter().getCount() > 0)
                        || page.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE;
            }
        }));
    }

    /** Taps the title's right action (edit, finish); it ignores taps within half a second. */
    private static void tapRight(Activity activity) throws InterruptedException {
        // 520 ms clears the half-second guard with 20 ms to spare, so this tap is not dropped
        // after a recent one.
        JobTestSupport.settle(520);
        activity.findViewById(R.id.tv_title_right).performClick();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_right)).getText().toString();
    }

    private static boolean emptyShown(View page) {
        return page.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE;
    }

    /** Opens a tab's item, then deletes it in edit mode; the page ends empty. */
    private static void openThenDelete(final MyCollectionActivity collection, final View page, AbsListView list,
            Class<? extends Activity> detail, String extra, String id) throws Exception {
        waitForContent(page, list);
        // Each seeded tab holds exactly one item.
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the row outside edit mode opens the detail screen, with the item's id under the
        // given extra key.
        tapRow(list, 0);
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(detail.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra(extra));

        // The title reads edit and turns to finish on a tap. The row's edit control is tapped,
        // then finish, after which the page must turn empty.
        assertEquals(collection.getString(R.string.fun_edit), title(collection));
        tapRight(collection);
        assertEquals(collection.getString(R.string.fun_finish), title(collection));
        row(list, 0).findViewById(R.id.edit).performClick();
        tapRight(collection);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return emptyShown(page);
            }
        }));
        // Both collection tabs use the same empty tip.
        assertEquals(collection.getString(R.string.tip_empty_collection),
                ((TextView) page.findViewById(R.id.empty_tip)).getText().toString());
    }

    private MyCollectionActivity openCollection() {
        FragmentActivity host = host();
        ActivityLauncher.openMyCollection(host);
        // startNext builds the screen from the intent the launcher recorded on the host.
        return startNext(host, MyCollectionActivity.class);
    }

    private static View page(MyCollectionActivity collection, int index) {
        // The page is picked by its position among the fragment manager's fragments: 0 for
        // products, 1 for brand sales.
        return collection.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void collectedProductOpensAndIsDeletedInEditMode() throws Exception {
        MyCollectionActivity collection = openCollection();
        View page = page(collection, 0);
        // The products tab uses a grid and opens the product detail with id 1002 under "data".
        openThenDelete(collection, page, (AbsListView) page.findViewById(R.id.gridview), GoodDetailActivity.class, "data", "1002");

        // the server forgot it too
        collection = openCollection();
        View again = page(collection, 0);
        waitForContent(again, (AbsListView) again.findViewById(R.id.gridview));
        assertTrue(emptyShown(again));
    }

    @Test
    public void collectedBrandSaleIsTheSecondTab() throws Exception {
        MyCollectionActivity collection = openCollection();
        // The brand-sale page is read only after its tab is tapped and the looper has had 100 ms.
        collection.findViewById(R.id.tab_activity).performClick();
        JobTestSupport.settle(100);
        View page = page(collection, 1);
        // Brand sales use a list and open the brand group screen with aid 33 under "aid".
        openThenDelete(collection, page, (AbsListView) page.findViewById(R.id.listview), BrandGroupListActivity.class, "aid", "33");

        collection = openCollection();
        collection.findViewById(R.id.tab_activity).performClick();
        View again = page(collection, 1);
        waitForContent(again, (AbsListView) again.findViewById(R.id.listview));
        assertTrue(emptyShown(again));
    }

    private MyFootmarkActivity openFootmarks() throws Exception {
        FragmentActivity host = host();
        ActivityLauncher.openMyFootmark(host);
        final MyFootmarkActivity footmarks = startNext(host, MyFootmarkActivity.class);
        waitForContent(footmarks.getWindow().getDecorView(), (AbsListView) footmarks.findViewById(R.id.listview));
        return footmarks;
    }

    @Test
    public void browsingHistoryComesFromTheFootmarkTableAndOpensTheProduct() throws Exception {
        // Three footmarks, ids 1001 to 1003, each stored with a small JSON record. The 5 ms sleeps
        // space the inserts apart.
        for (int i = 1; i <= 3; i++) {
            db.addFootmark("100" + i, "{\"id\":\"100" + i + "\",\"shopping_name\":\"商品" + i + "\"}", "");
            Thread.sleep(5);
        }
        MyFootmarkActivity footmarks = openFootmarks();
        AbsListView list = (AbsListView) footmarks.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // The total label counts every stored footmark.
        assertTrue(((TextView) footmarks.findViewById(R.id.total)).getText().toString().contains("3"));
        tapRow(list, 0);
        Intent open = shadowOf(footmarks).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), open.getComponent().getClassName());
        // Compares against whichever footmark the adapter puts first, so the test does not depend
        // on the sort order.
        assertEquals(((com.cytetor.bean.FootmarkBean) list.getAdapter().getItem(0)).getId(), open.getStringExtra("data"));
    }

    /** Pulls the list up from its last row, as a user asks for the next page. */
    private static void pullUp(MyFootmarkActivity footmarks) throws InterruptedException {
        android.widget.ListView list = (android.widget.ListView) footmarks.findViewById(R.id.listview);
        // Moves to the last row first. The 200 ms settle lets the list lay out there before the
        // drag.
        list.setSelection(list.getAdapter().getCount() - 1);
        JobTestSupport.settle(200);
        View layout = footmarks.findViewById(R.id.refresh_view);
        long t = android.os.SystemClock.uptimeMillis();
        // One down at y 500, ten moves of 40 px each ending at y 100, and an up there, all at x
        // 100 and 10 ms apart: a 400 px upward drag.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, 500 - 40 * i, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        JobTestSupport.settle(200);
    }

    @Test
    public void historyIsPagedByTwenty() throws Exception {
        // Ids 1010 to 1030 inclusive give 21 footmarks.
        for (int i = 10; i <= 30; i++) {
            db.addFootmark("10" + i, "{\"id\":\"10" + i + "\",\"shopping_name\":\"商品" + i + "\"}", "");
        }
        MyFootmarkActivity footmarks = openFootmarks();
        final AbsListView list = (AbsListView) footmarks.findViewById(R.id.listview);
        // Only the first page of 20 is shown, while the total label already says 21.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(((TextView) footmarks.findViewById(R.id.total)).getText().toString().contains("21"));
        // The pull loads the 21st footmark.
        pullUp(footmarks);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 21;
            }
        }));
        // the footer closes after its result has shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // A further pull finds nothing left: the no-more-data toast shows and the count stays at
        // 21.
        pullUp(footmarks);
        assertEquals(footmarks.getString(R.string.noMoreData), JobTestSupport.toastText());
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void noHistoryShowsTheEmptyPage() throws Exception {
        // With no footmarks, the empty view shows the footmark tip.
        MyFootmarkActivity footmarks = openFootmarks();
        assertEquals(footmarks.getString(R.string.tip_empty_footmark),
                ((TextView) footmarks.findViewById(R.id.empty_tip)).getText().toString());
    }

    @Test
    public void followedBrandIsDeletedInEditMode() throws Exception {
        FragmentActivity host = host();
        ActivityLauncher.openMyAttention(host);
        final MyAttentionActivity attention = startNext(host, MyAttentionActivity.class);
        final View page = attention.getWindow().getDecorView();
        AbsListView grid = (AbsListView) attention.findViewById(R.id.gridview);
        waitForContent(page, grid);
        // The demo user starts with exactly one followed brand.
        assertEquals(1, grid.getAdapter().getCount());

        // The same edit, tap and finish sequence as openThenDelete, here on the followed-brands
        // grid.
        tapRight(attention);
        assertEquals(attention.getString(R.string.fun_finish), title(attention));
        row(grid, 0).findViewById(R.id.edit).performClick();
        tapRight(attention);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return emptyShown(page);
            }
        }));
        assertEquals(attention.getString(R.string.tip_empty_attention),
                ((TextView) attention.findViewById(R.id.empty_tip)).getText().toString());
        // Asked directly after the delete, the follow-list request answers null.
        assertEquals(null, JobTestSupport.send(com.cytetor.util.Constant.attentionListUrl, null));
    }
}
