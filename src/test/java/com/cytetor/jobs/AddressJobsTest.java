/*
 * Runs the address screens end to end against StubServer. setUp starts the server, resets it to
 * its initial two addresses (张三, the default, and 李四, with ids 5001 and 5002), gives the app a
 * fresh database and logs in. Screens are opened through ActivityLauncher from a host activity,
 * and startNext turns the intent just fired into the running activity. Server replies arrive
 * asynchronously, so the tests poll with waitFor before asserting. Listeners added to the shared
 * CallbackDispatcher are removed in finally so they cannot reach later tests.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.finishing;
import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loaded;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.row;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.tapRow;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.address.AddressListActivity;
import com.cytetor.activity.address.EditAddressActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.d.AddressListener;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.lib.view.DiySpinner;
import com.cytetor.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The address list, adding and editing with the region spinners, locating, picking for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Before
    public void setUp() throws Exception {
        // start comes before reset so every test begins with the same two addresses, whatever
        // earlier tests deleted or added.
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        loginDemoUser();
    }

    /** Opens the list as the Mine tab does and waits for the server's addresses. */
    private AddressListActivity openList(String from, String aid) throws Exception {
        android.support.v4.app.FragmentActivity host = host();
        ActivityLauncher.openAddressList(host, from, aid);
        // Takes the intent openAddressList just fired and builds that activity.
        final AddressListActivity list = startNext(host, AddressListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.address_list);
        // Either a row or the empty page ends the wait, so the same helper serves a list with no
        // addresses.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return rows.getAdapter().getCount() > 0
                        || list.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE;
            }
        }));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listSetDefaultAndDeleteWithConfirm() throws Exception {
        AddressListActivity list = openList("usercenter", "");
        final ListView rows = (ListView) list.findViewById(R.id.address_list);
        // Both stub addresses arrive, with 张三 first and marked default.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(text(row(rows, 0), R.id.contact_name).contains("张三"));
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cb_default)).isChecked());

        // make 李四 the default
        row(rows, 1).findViewById(R.id.cb_default).performClick();
        // Setting the default is a server round trip, so the test waits for the box to show it.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return ((CheckBox) row(rows, 1).findViewById(R.id.cb_default)).isChecked();
            }
        }));
        assertEquals(list.getString(R.string.tip_setting_success), toastText());
        // Only one address is the default, so 李四's becoming it unchecks 张三.
        assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.cb_default)).isChecked());

        // delete 张三, confirmed in the dialog
        row(rows, 0).findViewById(R.id.delete).performClick();
        View dialog = shownDialog(list).getView();
        assertEquals(list.getString(R.string.confirm_delete), text(dialog, R.id.confirm_message));
        // btn_left confirms the delete here, as the wait for one remaining row shows.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return rows.getAdapter().getCount() == 1;
            }
        }));
        assertEquals(list.getString(R.string.tip_delete_success), toastText());

        // the server kept it: a new list shows 李四 alone, as the default
        ListView again = (ListView) openList("usercenter", "").findViewById(R.id.address_list);
        assertEquals(1, again.getAdapter().getCount());
        assertTrue(text(row(again, 0), R.id.contact_name).contains("李四"));
        assertTrue(((CheckBox) row(again, 0).findViewById(R.id.cb_default)).isChecked());
    }

    /** Opens the editor as the list's add action does and waits for the region data. */
    private static EditAddressActivity openEditor(android.app.Activity from) throws Exception {
        // Expects the add tap to have already fired the editor's intent; settle gives the loaded
        // views a moment to finish.
        EditAddressActivity edit = startNext(from, EditAddressActivity.class);
        assertTrue(waitFor(loaded(edit)));
        JobTestSupport.settle(200);
        return edit;
    }

    /** Opens a region spinner and taps the row with the name. */
    private static void pick(EditAddressActivity edit, int spinner, String name) {
        // Matching compares the name with each adapter item, so the spinner's items are plain
        // strings; a name not offered fails the test.
        edit.findViewById(spinner).performClick();
        ListView rows = (ListView) shownDialog(edit).getView().findViewById(R.id.spinner_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(rows.getAdapter().getItem(i))) {
                tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static void type(EditAddressActivity edit, String name, String tel, String detail) {
        ((EditText) edit.findViewById(R.id.contact_name)).setText(name);
        ((EditText) edit.findViewById(R.id.contact_tel)).setText(tel);
        ((EditText) edit.findViewById(R.id.detail_address)).setText(detail);
    }

    /** Taps the title's right action (add, save); it ignores taps within half a second. */
    private static void tapRight(android.app.Activity activity) throws InterruptedException {
        // 520 ms clears the half-second guard, so taps in quick succession all count.
        JobTestSupport.settle(520);
        activity.findViewById(R.id.tv_title_right).performClick();
    }

    private static String spinnerText(EditAddressActivity edit, int id) {
        return ((DiySpinner) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void addAnAddressThroughTheRegionSpinners() throws Exception {
        final AddressListActivity list = openList("usercenter", "");
        tapRight(list);
        EditAddressActivity edit = openEditor(list);
        pick(edit, R.id.province_spinner, "广东省");
        pick(edit, R.id.city_spinner, "深圳市");
        pick(edit, R.id.county_spinner, "南山区");
        type(edit, "王五", "13700000000", "科技园1号");
        tapRight(edit);
        // A successful save finishes the editor.
        assertTrue(waitFor(finishing(edit)));
        assertEquals(edit.getString(R.string.tip_save_success), toastText());

        // the list hears of the new address and reloads it from the server
        final ListView rows = (ListView) list.findViewById(R.id.address_list);
        // The list reloads from the server after the save, reaching 2 + 1 = 3 rows.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return rows.getAdapter().getCount() == 3;
            }
        }));
        // The row shows the region names joined without spaces, then a space and the detail.
        assertTrue(text(row(rows, 2), R.id.detail_address).contains("广东省深圳市南山区 科技园1号"));
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() throws Exception {
        AddressListActivity list = openList("usercenter", "");
        tapRight(list);
        EditAddressActivity edit = openEditor(list);
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_name_null), toastText());
        type(edit, "王五", "12345", "");
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_tel_inconrrect), toastText());
        type(edit, "王五", "13700000000", "");
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_select_province), toastText());
        // the city list opens only once a province is chosen
        edit.findViewById(R.id.city_spinner).performClick();
        // This toast is a literal rather than a string resource.
        assertEquals("请先选择省", toastText());
        pick(edit, R.id.province_spinner, "浙江省");
        pick(edit, R.id.city_spinner, "宁波市");
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_select_country), toastText());
        pick(edit, R.id.county_spinner, "鄞州区");
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_detail_address_null), toastText());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void offlineTheRegionsComeFromTheLocalTables() throws Exception {
        // With no active network the regions still load from the local tables, but the save is
        // refused with the no-network toast and the editor stays open.
        ConnectivityManager cm = (ConnectivityManager) JobTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        android.support.v4.app.FragmentActivity host = host();
        // A null address opens the editor to add a new one.
        ActivityLauncher.openEditAddress(host, null, "usercenter");
        EditAddressActivity edit = openEditor(host);
        pick(edit, R.id.province_spinner, "新疆维吾尔自治区");
        pick(edit, R.id.city_spinner, "乌鲁木齐市");
        pick(edit, R.id.county_spinner, "天山区");
        type(edit, "王五", "13700000000", "人民路1号");
        tapRight(edit);
        assertEquals(edit.getString(R.string.tip_no_network), toastText());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void locateFillsTheSpinnersAndTheOrderScreenComesBack() throws Exception {
        // SubmitOrder's "add an address" when the user has none
        android.support.v4.app.FragmentActivity host = host();
        // Opened with "order", so after the save the editor starts the order screen again.
        ActivityLauncher.openEditAddress(host, null, "order");
        EditAddressActivity edit = openEditor(host);
        edit.findViewById(R.id.location).performClick();
        // Locating fills all three spinners before the short settle ends.
        JobTestSupport.settle(100);
        assertEquals("广东省", spinnerText(edit, R.id.province_spinner));
        assertEquals("深圳市", spinnerText(edit, R.id.city_spinner));
        assertEquals("南山区", spinnerText(edit, R.id.county_spinner));

        type(edit, "王五", "13700000000", "科技园1号");
        tapRight(edit);
        assertTrue(waitFor(finishing(edit)));
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), back.getComponent().getClassName());
        // The stub server kept the located address as a third row.
        ListView rows = (ListView) openList("usercenter", "").findViewById(R.id.address_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(text(row(rows, 2), R.id.detail_address).contains("广东省深圳市南山区"));
    }

    /** Opens the editor from the user center and taps locate while the device is at the address. */
    private static EditAddressActivity locateAt(String address) throws Exception {
        // The property holds the device's location as "province,city,district"; finally clears it
        // even on failure so no other test sees it.
        System.setProperty("location.address", address);
        try {
            android.support.v4.app.FragmentActivity host = host();
            ActivityLauncher.openEditAddress(host, null, "usercenter");
            EditAddressActivity edit = openEditor(host);
            edit.findViewById(R.id.location).performClick();
            JobTestSupport.settle(100);
            return edit;
        } finally {
            System.clearProperty("location.address");
        }
    }

    @Test
    public void aFailedLocationAsksToChooseByHand() throws Exception {
        // All three parts empty counts as a failed location and asks for a choice by hand.
        EditAddressActivity edit = locateAt(",,");
        assertEquals(edit.getString(R.string.tip_location_fail), toastText());
    }

    @Test
    public void aLocationWithNoDistrictStillOffersTheCitysDistricts() throws Exception {
        // With the district empty the city is still set and its districts are still offered.
        EditAddressActivity edit = locateAt("广东省,深圳市,");
        assertEquals("深圳市", spinnerText(edit, R.id.city_spinner));
        pick(edit, R.id.county_spinner, "南山区");
        assertEquals("南山区", spinnerText(edit, R.id.county_spinner));
    }

    @Test
    public void theOrderPicksARowAndIsWarnedBeforeLosingItsAddress() throws Exception {
        // The one-element array lets the anonymous listener hand back the picked address.
        final AddressBean[] picked = new AddressBean[1];
        AddressListener order = new AddressListener() {
            public void onAddress(AddressBean address) {
                picked[0] = address;
            }
        };
        // Registered on the shared dispatcher; the finally block removes it.
        CallbackDispatcher.getInstance().addAddressListener(order);
        try {
            // outside the order flow a row tap picks nothing
            AddressListActivity mine = openList("usercenter", "");
            tapRow((ListView) mine.findViewById(R.id.address_list), 1);
            assertFalse(mine.isFinishing());

            // "5001" is the id of the address the order is using; a row tap in order mode finishes
            // the list and hands 李四 to the listener.
            AddressListActivity list = openList("order", "5001");
            final ListView rows = (ListView) list.findViewById(R.id.address_list);
            tapRow(rows, 1);
            assertTrue(list.isFinishing());
            assertEquals("李四", picked[0].getContactName());

            // the address in use: deleting it asks the stronger question and the order gets the
            // default that remains
            list = openList("order", "5001");
            final ListView again = (ListView) list.findViewById(R.id.address_list);
            row(again, 0).findViewById(R.id.delete).performClick();
            View dialog = shownDialog(list).getView();
            assertEquals(list.getString(R.string.confirm_delete_used), text(dialog, R.id.confirm_message));
            // Clearing picked lets the wait below detect only the new delivery, 李四, the default
            // left after the delete.
            picked[0] = null;
            dialog.findViewById(R.id.btn_left).performClick();
            assertTrue(waitFor(new JobTestSupport.Condition() {
                public boolean holds() {
                    return picked[0] != null;
                }
            }));
            assertEquals("李四", picked[0].getContactName());
        } finally {
            CallbackDispatcher.getInstance().removeAddressListener(order);
        }
    }

    @Test
    public void noAddressesShowTheEmptyPageThatLeadsToAdding() throws Exception {
        // Both stub addresses are deleted straight through the server endpoint, so the list opens
        // empty.
        for (String id : new String[] {"5001", "5002"}) {
            java.util.Map<String, String> params = new java.util.HashMap<String, String>();
            params.put("id", id);
            JobTestSupport.send(com.cytetor.util.Constant.userDelAddressUrl, params);
        }
        AddressListActivity list = openList("usercenter", "");
        assertEquals(list.getString(R.string.tip_address_empty), text(list.findViewById(R.id.empty_content), R.id.empty_tip));
        list.findViewById(R.id.empty_btn).performClick();
        // The empty page's button opens the editor with no "data" extra, so it adds a new address
        // rather than editing.
        assertNull(startNext(list, EditAddressActivity.class).getIntent().getSerializableExtra("data"));
    }
}
