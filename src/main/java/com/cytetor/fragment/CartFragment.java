/*
 * Shows the shopping cart as an expandable list of merchants and their goods, with a bottom bar
 * for select-all, totals and a settle/delete button, or an empty view when the cart has no
 * merchants. When logged in, the cart comes from the server through a Volley queue. When logged
 * out, the cart JSON stored in the local database is sent through the CART_SYNC request. Every
 * response arrives in the ResultCallback methods, which branch on the request tag and then on
 * requestType. requestType, deleteAll, selectedGoods and invalidMerchants are set before a request
 * and read again when its response arrives. onCreate must run before onRetry, because onRetry uses
 * cartDao and requestQueue.
 */
package com.cytetor.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.CartExpandableAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.SimpleListener;
import com.cytetor.d.ToggleListener;
import com.cytetor.database.DatabaseManager;
import com.cytetor.service.UpdateService;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends LoadStateFragment implements
        View.OnClickListener, ResultCallback {

    /**
     * Lazily created single instance returned by initStateViews.
     */
    private static CartFragment instance;

    /**
     * Returns the one shared instance, creating it on the first call; every later call returns
     * that same object.
     */
    public static CartFragment initStateViews() {
        if (instance == null) {
            instance = new CartFragment();
        }
        return instance;
    }

    private RequestQueue requestQueue;
    private ApiClient cartRequester;
    private View bottomView;
    private View emptyView;
    private View rootView;

    ExpandableListView cartList;
    /**
     * Static, so the value is shared by every instance; onCreateView resets it to false, and
     * showCartList and onClick read it to choose between edit (delete) and normal (settle)
     * behaviour.
     */
    public static boolean editMode = false;
    Button settleButton;
    CheckBox selectAllBox;
    TextView totalPrice;
    TextView totalPriceLabel;
    TextView feeTextView;
    // 10003 is the first load, which switches the loading state to content
    int requestType = 10003;
    CartExpandableAdapter cartAdapter;
    /**
     * When true, deleteSelected targets merchants whose isVaild() is false instead of the
     * adapter's checked goods; the CART_DELETE success branch reads it again to pick which
     * in-memory pruning to run.
     */
    boolean deleteAll = false;
    /**
     * State of the select-all box, which starts checked.
     */
    boolean allChecked = true;
    /**
     * Merchants queued for whole removal from cartBean; both pruning methods empty it, together
     * with selectedGoods, after use.
     */
    private List<MerchantBean> invalidMerchants = new ArrayList<MerchantBean>();
    /**
     * Goods sent in a delete request, either the adapter's checked goods or every good of the
     * non-valid merchants.
     */
    private List<CartGoodsBean> selectedGoods = new ArrayList<CartGoodsBean>();
    boolean firstLoad = true;
    CartBean cartBean;
    private ConfirmDialogBean confirmDialog;
    private DatabaseManager cartDao;

    /**
     * Given to the adapter when it is created and also sent message 10001 by showCartList after
     * each redraw.
     */
    Handler handler = new CartUpdateHandler(this);

    /**
     * Run when the delete confirmation dialog opened in onClick is dismissed.
     */
    Runnable settleRunnable = new RefreshListTask(this);

    private View.OnClickListener selectAllClickListener = new SelectAllClickListener(
            this);

    /**
     * Needs rootView already inflated, so it is only called from onCreateView; it also installs
     * refreshRunnable as the activity's right-button action.
     */
    private void initViews() {
        ((BaseActivity) getActivity()).setTabName(getString(R.string.title_my_cart));
        ((BaseActivity) getActivity()).setRightClickAction(refreshRunnable);

        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        totalPriceLabel = (TextView) rootView
                .findViewById(R.id.total_price_label);
        feeTextView = (TextView) rootView.findViewById(R.id.fee_textview);
        settleButton = (Button) rootView.findViewById(R.id.settlement);
        settleButton.setOnClickListener(this);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_all);
        selectAllBox.setOnClickListener(selectAllClickListener);
        // Starts checked so the box agrees with the allChecked default.
        selectAllBox.setChecked(true);
        emptyView = rootView.findViewById(R.id.empty_content);
        bottomView = rootView.findViewById(R.id.bottom_content);

        initCartList();
    }

    private void initCartList() {
        cartList = (ExpandableListView) rootView.findViewById(R.id.cart_list);
        // Colour 0 is fully transparent, so pressed rows show no selector highlight.
        cartList.setSelector(new ColorDrawable(0));
        cartList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cartList.setOnGroupCollapseListener(new ExpandOnCollapseListener(this));
    }

    private View.OnClickListener emptyButtonListener = new NavigateClickListener(
            this);

    /**
     * Hides the list and bottom bar and disables the right-hand button with an empty title,
     * because there is nothing to edit or settle.
     */
    private void showEmptyView() {
        bottomView.setVisibility(View.GONE);
        cartList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).setRightClickable(false);
        ((BaseActivity) getActivity()).setRightTitle("");

        ((ImageView) rootView.findViewById(R.id.empty_icon))
                .setImageResource(R.drawable.ic_cart_null);
        ((TextView) rootView.findViewById(R.id.empty_tip)).setText(getResources()
                .getString(R.string.tip_empty_cart));
        ((Button) rootView.findViewById(R.id.empty_btn)).setText(getResources()
                .getString(R.string.tip_see_see));
        ((Button) rootView.findViewById(R.id.empty_btn)).setOnClickListener(emptyButtonListener);
    }

    /**
     * Requires a non-null cartBean. The first call creates the adapter over cartBean's merchant
     * list; later calls reattach it, hand over the new list, reset stock states and notify. Each
     * group is expanded afterwards so every good is visible without tapping.
     */
    private void refreshAdapter() {
        if (cartAdapter == null) {
            cartAdapter = new CartExpandableAdapter(getActivity(), handler,
                    cartBean.getMerBeans());
            cartList.setAdapter(cartAdapter);
        } else {
            cartList.setAdapter(cartAdapter);
            cartAdapter.setMerchants(cartBean.getMerBeans());
            cartAdapter.initStockStates();
            cartAdapter.notifyDataSetChanged();
        }
        int count = cartAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            cartList.expandGroup(i);
        }
    }

    private void showCartList() {
        cartList.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (editMode) {
            ((BaseActivity) getActivity()).setRightTitle(getResources().getString(
                    R.string.fun_finish));
        } else {
            ((BaseActivity) getActivity()).setRightTitle(getResources().getString(
                    R.string.fun_edit));
        }
        refreshAdapter();
        // Message 10001 carries false for the first load (requestType 10003) and true for any
        // later reload, so the handler can tell the two apart.
        Message message = new Message();
        message.what = 10001;
        if (requestType == 10003) {
            message.obj = false;
        } else {
            message.obj = true;
        }
        handler.sendMessage(message);
    }

    /**
     * Only a non-null, zero-length merchant list leads to the empty view; a null cartBean or a
     * null list takes the list branch.
     */
    private void refreshCartView() {
        if (cartBean != null && cartBean.getMerBeans() != null
                && cartBean.getMerBeans().size() == 0) {
            showEmptyView();
        } else {
            showCartList();
        }
    }

    /**
     * Without network it shows the no-network state and a message. Otherwise it queues a
     * parameterless CART_LIST request whose reply comes back to the callbacks under that tag.
     */
    final void requestCart() {
        if (CommonUtils.isNetworkConnected(getActivity()) == false) {
            showNoNetwork();
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_no_network), getActivity());
        } else {
            Map<String, String> params = new HashMap<String, String>();
            requestQueue.add(cartRequester.createRequestWithCallback(
                    Constant.CART_LIST, params, this));
            requestQueue.start();
        }
    }

    /**
     * Builds a comma-joined id list from the non-null selected goods; for cart ids 12 and 15 the
     * string grows to "12,15," and the trailing comma is cut to give "12,15". Nothing is sent when
     * selectedGoods is empty. Without network it only shows a message and leaves the view
     * unchanged.
     */
    private void deleteCartGoods() {
        if (CommonUtils.isNetworkConnected(getActivity()) == false) {
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_no_network), getActivity());
        } else {
            if (selectedGoods != null && selectedGoods.size() > 0) {
                String cartIds = "";
                for (CartGoodsBean bean : selectedGoods) {
                    if (bean != null) {
                        cartIds += bean.getCartId() + ",";
                    }
                }
                cartIds = cartIds.endsWith(",") ? cartIds.substring(0,
                        cartIds.length() - 1) : cartIds;
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", cartIds);
                requestQueue.add(cartRequester.createRequestWithCallback(Constant.CART_DELETE, params,
                        this));
                requestQueue.start();
            }
        }
    }

    /**
     * Logged in, it only sends the delete request, and the cart is pruned later in the CART_DELETE
     * success branch. Logged out, it deletes from the database at once, publishes the new count to
     * the application and the dispatcher, prunes cartBean and redraws.
     */
    final void deleteSelected() {
        if (deleteAll == true) {
            // 删除失效商品
            for (int i = cartBean.getMerBeans().size() - 1; i >= 0; i--) {
                if (cartBean.getMerBeans().get(i).isVaild() == false) {
                    invalidMerchants.add(cartBean.getMerBeans().get(i));
                    selectedGoods.addAll(cartBean.getMerBeans().get(i)
                            .getGoods());
                }
            }
            if (LoginSession.isLoggedIn(getActivity())) {
                deleteCartGoods();
            } else {
                if (invalidMerchants.size() >= 0) {
                    cartDao.deleteCart(selectedGoods);
                    CommonUtils.runInBackground(getResources().getString(
                                    R.string.tip_delete_success),
                            getActivity());
                    // Reads the count once so the application and the dispatcher get the same
                    // value.
                    int count = cartDao.getCartCount();
                    CytetorApplication.setCartCount(count);
                    CallbackDispatcher.getInstance().dispatchPosition(count);
                    removeInvalidMerchants();
                    refreshCartView();
                }
            }
        } else {
            // Replaces selectedGoods with the adapter's checked goods, so the local path deletes
            // exactly what the user ticked.
            selectedGoods = cartAdapter.getCheckedGoods();
            if (LoginSession.isLoggedIn(getActivity())) {
                deleteCartGoods();
            } else {
                cartDao.deleteCart(selectedGoods);
                CommonUtils.runInBackground(getResources().getString(
                                R.string.tip_delete_success),
                        getActivity());
                CytetorApplication
                        .setCartCount(cartDao.getCartCount());
                CallbackDispatcher.getInstance().dispatchPosition(cartDao.getCartCount());
                removeCheckedGoods();
                refreshCartView();
            }
        }
    }

    /**
     * Assumes adapter group i is the same merchant as cartBean's merchant i. A fully checked
     * merchant is queued for whole removal; otherwise only its checked goods are removed.
     * Merchants are removed after the loop so indices stay aligned while it runs. Example:
     * merchant A checked and merchant B with b1 checked and b2 not leaves only B holding b2.
     */
    private void removeCheckedGoods() {
        for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
            if (cartAdapter.getMerchant(i).isChecked() == false) {
                // Checked goods are collected first and removed afterwards, because removing from
                // a list while a for-each loop walks it throws ConcurrentModificationException.
                List<CartGoodsBean> checked = new ArrayList<CartGoodsBean>();
                for (CartGoodsBean bean : cartAdapter.getMerchant(i).getGoods()) {
                    if (bean.isChecked()) {
                        checked.add(bean);
                    }
                }
                if (checked.size() > 0) {
                    for (CartGoodsBean bean : checked) {
                        cartBean.getMerBeans().get(i).getGoods().remove(bean);
                    }
                }
            } else {
                invalidMerchants.add(cartAdapter.getMerchant(i));
            }
        }
        if (invalidMerchants.size() >= 0) {
            for (MerchantBean bean : invalidMerchants) {
                cartBean.getMerBeans().remove(bean);
            }
        }
        invalidMerchants.clear();
        selectedGoods.clear();
    }

    /**
     * Removes each queued merchant, together with its goods, from cartBean, then empties both
     * queues so the next delete starts clean.
     */
    private void removeInvalidMerchants() {
        for (MerchantBean bean : invalidMerchants) {
            cartBean.getMerBeans().remove(bean);
        }
        invalidMerchants.clear();
        selectedGoods.clear();
    }

    /**
     * Collects the cart ids of checked goods whose getSum() is above zero, taken only from valid
     * merchants that have a goods list. Example: checked goods with cart ids 7 (sum 2) and 9 (sum
     * 0) give "7".
     */
    private String getCheckedIds() {
        String ids = "";
        for (int i = 0; i < cartBean.getMerBeans().size(); i++) {
            if (cartBean.getMerBeans() != null && cartBean.getMerBeans().get(i) != null
                    && cartBean.getMerBeans().get(i).isVaild()
                    && cartBean.getMerBeans().get(i).getGoods() != null) {
                for (int j = 0; j < cartBean.getMerBeans().get(i).getGoods().size(); j++) {
                    if (cartBean.getMerBeans().get(i).getGoods().get(j).isChecked()) {
                        int stock = cartBean.getMerBeans().get(i).getGoods().get(j)
                                .getSum();
                        if (stock > 0) {
                            ids += cartBean.getMerBeans().get(i).getGoods().get(j).getCartId() + ",";
                        }
                    }
                }
            }
        }
        return ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
    }

    /**
     * Reuses one ConfirmDialogBean across calls. invalidGoods takes precedence over batch when
     * both are true; the left button always confirms and the right one cancels.
     */
    ConfirmDialogBean buildConfirmDialog(boolean batch, boolean invalidGoods) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialogBean();
        }
        if (invalidGoods) {
            confirmDialog
                    .setMessage(getResources().getString(R.string.confirm_delete_cart_invalid));
        } else if (batch) {
            confirmDialog.setMessage(getResources().getString(
                    R.string.confirm_delete_cart_batch));
        } else {
            confirmDialog.setMessage(getResources().getString(
                    R.string.confirm_delete_cart));
        }
        confirmDialog.setLeftBtnTip(getResources().getString(R.string.confirm));
        confirmDialog
                .setRightBtnTip(getResources().getString(R.string.cancel));
        return confirmDialog;
    }

    /**
     * Both listeners are registered on the shared CallbackDispatcher in onCreate and cleared in
     * onDestroy.
     */
    private SimpleListener cartUpdateListener = new LoadListener(this);
    ToggleListener cartChangeListener = new CartEditCallback(this);

    /**
     * Entry point for every load and reload; it does nothing while detached. Only the first load
     * (10003) stops at the no-network state; later reloads go on, and requestCart and updateCart
     * make their own network checks. Logged out with no stored JSON, the first load switches to
     * content before showing the empty view, while a later reload only shows the empty view.
     */
    @Override
    protected void onRetry() {
        if (getActivity() != null) {
            if (CommonUtils.isNetworkConnected(getActivity()) == false
                    && requestType == 10003) {
                showNoNetwork();
                CommonUtils.runInBackground(getResources().getString(
                        R.string.tip_no_network), getActivity());
            } else {
                if (LoginSession.isLoggedIn(getActivity())) {
                    requestCart();
                } else {
                    String json = cartDao
                            .getCartJson();
                    if (CommonUtils.isEmpty(json) == false) {
                        updateCart(json);
                    } else {
                        if (requestType == 10003) {
                            showContent();
                        }
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Sends the locally stored cart JSON as "jsonarr" to CART_SYNC, whose reply is handled exactly
     * like CART_LIST in onSuccess; so even a logged-out cart needs network to be displayed.
     */
    private void updateCart(String params) {
        if (CommonUtils.isNetworkConnected(getActivity()) == false) {
            showNoNetwork();
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_no_network), getActivity());
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("jsonarr", params);
            requestQueue.add(cartRequester.createRequestWithCallback(
                    Constant.CART_SYNC, param, this));
            requestQueue.start();
        }
    }

    /**
     * Installed as the activity's right-button action in initViews and handed out by
     * getRefreshRunnable.
     */
    private Runnable refreshRunnable = new EditModeRunnable(this);

    public Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    /**
     * Inflates without a parent and wraps the view with setContentView from the base class. It
     * then resets requestType to the first-load value and clears edit state, delete state and both
     * queues, so a recreated view starts from scratch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cart, null);
        View contentView = setContentView(rootView);
        requestType = 10003;
        editMode = false;
        deleteAll = false;
        invalidMerchants = new ArrayList<MerchantBean>();
        selectedGoods = new ArrayList<CartGoodsBean>();
        initViews();
        return contentView;
    }

    /**
     * Result code 1000 triggers a reload with requestType 10004. That value is not the first-load
     * value, so the loading state is left alone, and onSuccess uses its plain parse branch. The
     * login screen opened in onClick targets this fragment for its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1000) {
            requestType = 10004;
            onRetry();
        }
    }

    /**
     * Creates cartDao, the request queue and the API client that onRetry and the request methods
     * rely on, and registers this fragment's listeners on the shared dispatcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadOnAttach(true);
        setStateEnabled(true);
        cartDao = DatabaseManager.getInstance();
        requestQueue = Volley.newRequestQueue(getActivity());
        cartRequester = ApiClient.getInstance();
        CallbackDispatcher.getInstance().setToggleListener(cartChangeListener);
        CallbackDispatcher.getInstance().setSimpleListener(cartUpdateListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load as soon as the view exists, with requestType already set to 10003
        // by onCreateView.
        onRetry();
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }

    /**
     * Sends the current cartBean to UpdateService before the dispatcher listeners are cleared and
     * the queue's dispatchers are stopped.
     */
    @Override
    public void onDestroy() {
        Intent updateEdit = new Intent(getActivity(), UpdateService.class);
        updateEdit.setAction("action_update_edit_cart_count");
        updateEdit.putExtra("data", cartBean);
        getActivity().startService(updateEdit);
        CallbackDispatcher.getInstance().clearSimpleListener();
        CallbackDispatcher.getInstance().clearToggleListener();
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // In edit mode the button deletes checked goods after confirmation and does nothing when
        // none are checked. deleteAll is set to false so the CART_DELETE success branch prunes
        // checked goods. In normal mode, a logged-in user's cart is uploaded with this fragment as
        // the callback. A logged-out user's checked goods are saved and the login screen opens for
        // a result with request code 0.
        switch (v.getId()) {
            case R.id.settlement:
                if (editMode) {
                    deleteAll = false;
                    selectedGoods = cartAdapter.getCheckedGoods();
                    if (selectedGoods != null && selectedGoods.size() > 0) {
                        TimedDialogFragment dialog = DialogFactory.showDialog(
                                10002, buildConfirmDialog(true, false));
                        dialog.setDismissAction(settleRunnable);
                        dialog.show(getFragmentManager(), "");
                    }
                } else {
                    // 提交订单
                    if (LoginSession.isLoggedIn(getActivity())) {
                        CytetorApplication.uploadCart(cartBean, this);
                    } else {
                        CytetorApplication.saveCheckedCartGoods(cartBean);
                        CommonUtils.runInBackground(getActivity().getResources().getString(
                                R.string.tip_login_first),
                                getActivity());
                        ActivityLauncher.openLoginForResultFragment(this, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onDataEmpty(String tag) {
        if (getActivity() == null) {
            return;
        }
        if (Constant.CART_LIST.equals(tag) || Constant.CART_SYNC.equals(tag)) {
            if (requestType == 10003) {
                showContent();
                showEmptyView();
            }
        } else if (Constant.CART_DELETE.equals(tag)) {
            // 删除购物车商品
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_delete_fail), getActivity());
        } else if (Constant.CART_CHECK.equals(tag)) {
            requestType = 10004;
            onRetry();
        }

    }

    @Override
    public void onError(String msg, String tag) {
        if (Constant.CART_LIST.equals(tag) || Constant.CART_SYNC.equals(tag)) {
            if (getActivity() != null && requestType == 10003) {
                CommonUtils.runInBackground(
                        "获取购物车列表失败",
                        getActivity());
                showLoadFail();
                ((BaseActivity) getActivity()).setRightClickable(false);
            }
        } else if (Constant.CART_DELETE.equals(tag)) {
            // 删除购物车商品
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_delete_fail), getActivity());
        } else if (Constant.CART_CHECK.equals(tag)) {
            requestType = 10004;
            onRetry();
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        if (Constant.CART_LIST.equals(tag) || Constant.CART_SYNC.equals(tag)) {
            CartBean tempBean;
            if (requestType == 10005) {
                tempBean = CollectionParser.parseCart(response);
                if (tempBean != null && tempBean.getMerBeans() != null
                        && tempBean.getMerBeans().size() > 0) {
                    for (MerchantBean newBean : tempBean.getMerBeans()) {
                        if (newBean != null) {
                            for (CartGoodsBean checkBean : newBean.getGoods()) {
                                if (checkBean != null) {
                                    checkBean.setChecked(false);
                                }
                            }
                        }
                    }
                    for (MerchantBean oldBean : cartBean.getMerBeans()) {
                        if (oldBean != null) {
                            for (CartGoodsBean processBean : oldBean.getGoods()) {
                                if (processBean != null) {
                                    for (MerchantBean newBean : tempBean.getMerBeans()) {
                                        if (newBean != null) {
                                            List<Boolean> tempList = new ArrayList<Boolean>();
                                            for (CartGoodsBean checkBean : newBean.getGoods()) {
                                                if (checkBean != null) {
                                                    if (processBean.isChecked()
                                                            && processBean.getId()
                                                            .equals(checkBean.getId())
                                                            && processBean.getSpecId().equals(
                                                            checkBean.getSpecId())) {
                                                        checkBean.setChecked(true);
                                                        tempList.add(true);
                                                    } else {
                                                        tempList.add(checkBean.isChecked());
                                                    }
                                                }
                                            }
                                            // Each new merchant is marked checked only when every
                                            // one of its goods is checked, and a merchant with no
                                            // goods counts as checked. Example: g1 old-checked and
                                            // g2 old-unchecked leave the merchant unchecked. The
                                            // flag is recomputed for every old good, and the final
                                            // pass sees all re-checks.
                                            boolean flag = true;
                                            for (Boolean val : tempList) {
                                                if (val) {
                                                    continue;
                                                } else {
                                                    flag = false;
                                                    break;
                                                }
                                            }
                                            newBean.setChecked(flag);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                // Assigned even when the reply holds no merchants, so an emptied cart leads to the
                // empty view.
                cartBean = tempBean;
            } else if (requestType == 10006) {
                tempBean = CollectionParser.parseCart(response);
                if (tempBean != null && tempBean.getMerBeans() != null
                        && tempBean.getMerBeans().size() > 0) {
                    for (MerchantBean oldBean : cartBean.getMerBeans()) {
                        if (oldBean != null) {
                            for (CartGoodsBean processBean : oldBean.getGoods()) {
                                if (processBean != null) {
                                    for (MerchantBean newBean : tempBean.getMerBeans()) {
                                        if (newBean != null) {
                                            for (CartGoodsBean checkBean : newBean.getGoods()) {
                                                if (checkBean != null) {
                                                    if (processBean.getId().equals(
                                                            checkBean.getId())
                                                            && processBean.getSpecId().equals(
                                                            checkBean.getSpecId())) {
                                                        // New goods with no matching old good keep their
                                                        // parsed values; merchant check flags are not
                                                        // recomputed in this branch.
                                                        checkBean.setSum(processBean.getSum());
                                                        checkBean.setChecked(processBean.isChecked());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                cartBean = tempBean;
            } else {
                cartBean = CollectionParser.parseCart(response);
            }
            if (requestType == 10003) {
                showContent();
            }
            // cartBean is already updated at this point, so a detached fragment keeps the new data
            // without touching the views.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).setRightClickable(true);
            refreshCartView();
        } else if (Constant.CART_DELETE.equals(tag)) {
            // 删除购物车成功
            CommonUtils.runInBackground(getResources().getString(
                    R.string.tip_delete_success), getActivity());
            // The reply's "result" field, when present and non-empty, is taken as the new cart
            // count; malformed JSON is only logged, and pruning still runs.
            try {
                JSONObject objectResult = new JSONObject(response);
                if (objectResult != null && objectResult.has("result")
                        && CommonUtils.isEmpty(objectResult.optString("result")) == false) {
                    CytetorApplication.setCartCount(objectResult.optInt("result"));
                    CallbackDispatcher.getInstance().dispatchPosition(objectResult.optInt("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses the deleteAll value set when the request was made to choose which in-memory
            // pruning matches what the server deleted.
            if (deleteAll) {
                removeInvalidMerchants();
            } else {
                removeCheckedGoods();
            }
            cartAdapter.initStockStates();
            refreshCartView();
        } else if (Constant.CART_CHECK.equals(tag)) {
            try {
                JSONObject objectResult = new JSONObject(response);
                if (objectResult != null && objectResult.has("result")
                        && CommonUtils.isEmpty(objectResult.optString("result")) == false) {
                    JSONObject checkObj = objectResult.optJSONObject("result");
                    if (checkObj != null && checkObj.has("type")
                            && CommonUtils.isEmpty(checkObj.optString("type")) == false) {
                        // Type 3 opens order submission with the ids from getCheckedIds. Types 2
                        // and 4 show their message and reload with requestType 10006, so
                        // quantities and check marks survive the reload. Any other type does
                        // nothing.
                        int checkType = checkObj.optInt("type");
                        switch (checkType) {
                            case 3:
                                // 正常
                                ActivityLauncher.openSubmitOrderDirect(getActivity(), getCheckedIds());
                                break;
                            case 2:
                                CommonUtils.runInBackground(getActivity().getResources().getString(
                                                R.string.tip_some_good_stack_enough),
                                        getActivity());
                                requestType = 10006;
                                onRetry();
                                break;
                            case 4:
                                // 已下架
                                CommonUtils.runInBackground(
                                        getActivity().getResources().getString(
                                                R.string.tip_some_good_sold_out),
                                        getActivity());
                                requestType = 10006;
                                onRetry();
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time only the period when the cart is in
        // the foreground.
        MobclickAgent.onPageStart("cartFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("cartFragment");
    }

}
