/*
 * Shows the user's addresses and drives deleting them and choosing a default over the network.
 * onCreate reads the origin (from) and the used address id (aid), creates the request queue,
 * registers for address dispatches and loads the list. Every reply comes back to onSuccess,
 * onDataEmpty or onError, which tell requests apart by comparing the tag with the request URL. Row
 * actions arrive through the handler and the small listener classes, which share the
 * package-private fields; addresses, position and settingPosition must stay in step with the rows
 * shown, since each callback indexes into addresses by them.
 */
package com.cytetor.activity.address;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.AddressListAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.d.AddressListener;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseActivity implements ResultCallback {

    /** 网络请求相关 */
    private RequestQueue requestQueue;
    /**
     * Last parsed server list: null until the first load succeeds, replaced on each reload, and
     * edited in place after delete and set-default.
     */
    List<AddressBean> addresses;
    /**
     * Origin taken from the intent; only the value "order" changes behaviour, enabling row
     * selection and used-address marking.
     */
    String from;
    /**
     * Id of the address the order is using; it is re-marked as used after each load.
     */
    String aid;
    /**
     * Checked before the list request's callbacks show the body, the empty view or the failure
     * page.
     */
    int requestType = 10002;

    /** 视图相关 */
    private View emptyView;
    private AddressListAdapter addressAdapter;
    private ListView listView;

    /** 数据相关 */
    private Handler handler = new AddressHandler(this);
    private ConfirmDialogBean confirmDialog;

    /** 交互相关 */
    Runnable addRunnable = new AddAddressRunnable(this);
    Runnable setDefaultRunnable = new SetDefaultRunnable(this);
    private View.OnClickListener emptyClickListener = new EmptyButtonClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);
    private AddressListener addressChangeListener = new AddressChangeListener(this);
    /**
     * Row picked for deletion, written by AddressHandler before the confirm dialog is built.
     */
    int position;
    /**
     * Row whose set-default request is pending, read back when the reply arrives.
     */
    int settingPosition;

    /**
     * 删除地址
     */
    void deleteAddress(String id) {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            // There is no start() call here: the queue built by Volley.newRequestQueue is already
            // running, so adding the request sends it.
            requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.userDelAddressUrl, params, this));
        }
    }

    /**
     * 设置默认地址
     */
    void setDefaultAddress(String id) {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            // The reply reaches onSuccess under the tag installDefaultUrl, where the local default
            // flags are updated.
            requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.installDefaultUrl, params, this));
        }
    }

    /**
     * 初始化各视图
     */
    private void initStatusViews() {
        setTabName(getResources().getString(R.string.title_address_list));
        setRightTitle(getResources().getString(R.string.fun_add));
        // The right title button and the empty view's button both run addRunnable, so both keep
        // the ten-address limit.
        setRightClickAction(addRunnable);

        listView = (ListView) findViewById(R.id.address_list);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(itemClickListener);
        addressAdapter = new AddressListAdapter(this, handler, from);
        listView.setAdapter(addressAdapter);
        emptyView = findViewById(R.id.empty_content);
    }

    /**
     * 显示无地址时的空视图
     */
    private void initTitleBar() {
        // Switches to the empty state: hides the list and sets up the empty view, whose button
        // adds an address.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.empty_icon)).setImageResource(R.drawable.ic_address_null);
        ((TextView)findViewById(R.id.empty_tip)).setText(getResources().getString(R.string.tip_address_empty));
        ((Button)findViewById(R.id.empty_btn)).setText(getResources().getString(R.string.label_to_add));
        ((Button)findViewById(R.id.empty_btn)).setOnClickListener(emptyClickListener);
    }

    /**
     * 刷新地址列表，无数据时显示空视图
     */
    private void refreshCartCount() {
        // A non-empty list goes to the adapter; a null or empty one switches to the empty view,
        // for example after the last entry is deleted.
        if (addresses != null && addresses.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addressAdapter.setAddresses(addresses);
        } else {
            initTitleBar();
        }
    }

    /**
     * 拉取地址信息
     */
    final void loadAddresses() {
        // The list request carries no parameters; its reply is routed by the tag
        // getUserAddressUrl.
        HashMap<String, String> params = new HashMap<String, String>();
        requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.getUserAddressUrl, params, this));
        requestQueue.start();
    }

    /**
     * 构建DialogFactory所需data
     */
    final ConfirmDialogBean buildConfirmDialog() {
        // One bean is created lazily and reused; its message is overwritten on each call, so it
        // matches the current position.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialogBean();
        }
        // Requires a loaded list and a valid position; an address marked as used gets a different
        // confirmation text.
        if (addresses.get(position).isUsed()) {
            confirmDialog.setMessage(getResources().getString(R.string.confirm_delete_used));
        } else {
            confirmDialog.setMessage(getResources().getString(R.string.confirm_delete));
        }
        confirmDialog.setLeftBtnTip(getResources().getString(R.string.confirm));
        confirmDialog.setRightBtnTip(getResources().getString(R.string.cancel));
        return confirmDialog;
    }

    /**
     * 标记使用过的地址，用于给用户提示信息
     */
    private void markUsedAddress() {
        // Applies only in the order flow with a known aid; every entry with that id is marked, so
        // duplicates all count as used.
        if ("order".equals(from) && !CommonUtils.isEmpty(aid)) {
            for (AddressBean address : addresses) {
                if (aid.equals(address.getId())) {
                    address.setUsed(true);
                }
            }
        }
    }

    @Override
    protected void onReload() {
        // Without a network, the no-network page is shown instead of sending the request.
        if (!CommonUtils.isNetworkConnected(this)) {
            showNoNetwork();
        } else {
            loadAddresses();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(true);
        setContentView(R.layout.activity_address_list);

        // from stays null without the extra; the getString default applies only when the key is
        // present with a null value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("from")) {
                from = extras.getString("from", "usercenter");
            }
            if (extras.containsKey("aid")) {
                aid = extras.getString("aid", "");
            }
        }
        // The queue and the views must exist before onReload, since loadAddresses and the
        // callbacks use both.
        requestQueue = Volley.newRequestQueue(this);
        // Registered here and removed in onDestroy, so dispatches made after destruction no longer
        // reach this activity.
        CallbackDispatcher.getInstance().addAddressListener(addressChangeListener);
        initStatusViews();
        onReload();
    }

    @Override
    public void onDataEmpty(String tag) {
        // An empty list reply shows the body with the empty view; an empty reply for delete or
        // set-default counts as a failure.
        if (Constant.getUserAddressUrl.equals(tag)) {
            if (requestType == 10002) {
                showBody();
                initTitleBar();
            }
        } else if (Constant.userDelAddressUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_delete_fail), this);
        } else if (Constant.installDefaultUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_setting_fail), this);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        CallbackDispatcher.getInstance().removeAddressListener(addressChangeListener);
        super.onDestroy();
    }

    @Override
    public void onError(String error, String tag) {
        // A failed list load shows the failure page; a failed delete or set-default only shows a
        // tip and leaves the list as it is.
        if (Constant.getUserAddressUrl.equals(tag)) {
            if (requestType == 10002) {
                showLoadFail();
            }
        } else if (Constant.userDelAddressUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_delete_fail), this);
        } else if (Constant.installDefaultUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_setting_fail), this);
        }
    }

    @Override
    public void onSuccess(String responseStr, String tag) {
        if (Constant.getUserAddressUrl.equals(tag)) {
            // Each successful load replaces the list, marks the used address again and redraws.
            addresses = CollectionParser.parseAddressList(responseStr);
            if (addresses != null && addresses.size() > 0) {
                markUsedAddress();
            }
            if (requestType == 10002) {
                showBody();
            }
            refreshCartCount();
        } else if (Constant.userDelAddressUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_delete_success), this);
            // The bound check keeps a stale position from indexing past the end of the list, for
            // example after a reload made it shorter.
            if (addresses != null && addresses.size() > position) {
                AddressBean address = addresses.get(position);
                addresses.remove(position);
                refreshCartCount();
                // When the deleted entry was the used one, a replacement is dispatched: the first
                // default entry, else the first remaining entry, else null. Example: deleting the
                // used A from [A, B, C(default)] dispatches C; from [A, B] it dispatches B; from
                // [A] it dispatches null.
                if (address.isUsed()) {
                    boolean didSet = false;
                    for (AddressBean a : addresses) {
                        if (a.isDefualt()) {
                            CallbackDispatcher.getInstance().dispatchAddress(a);
                            didSet = true;
                            break;
                        }
                    }
                    if (!didSet) {
                        if (addresses.size() > 0) {
                            CallbackDispatcher.getInstance().dispatchAddress(addresses.get(0));
                        } else {
                            CallbackDispatcher.getInstance().dispatchAddress((AddressBean)null);
                        }
                    }
                }
            }
        } else if (Constant.installDefaultUrl.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_setting_success), this);
            if (addresses != null && addresses.size() > settingPosition) {
                // The chosen row's flag is flipped and every other row is cleared, so at most one
                // row stays default. Example: flags [true, false, false] with settingPosition 1
                // become [false, true, false]; with settingPosition 0 they become all false.
                boolean isDefault = addresses.get(settingPosition).isDefualt();
                addresses.get(settingPosition).setDefualt(isDefault ? false : true);
                for (int i = 0; i < addresses.size(); i++) {
                    if (i != settingPosition) {
                        addresses.get(i).setDefualt(false);
                    }
                }
                // Redraws the rows without reloading from the server.
                addressAdapter.notifyDataSetChanged();
            }
        }
    }
}
