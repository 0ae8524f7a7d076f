/*
 * Builds the tab's view once and keeps it when the view is created again, with every id in
 * ENTRY_IDS wired to onClick. onResume fills in the user name and the two count badges from the
 * values CytetorApplication holds, registers this fragment with CallbackDispatcher as its switch
 * and index listener, and asks for fresh counts when the user is logged in. onPause clears both
 * listeners, so count updates reach the fragment only while it is resumed. onSwitch and onIndex
 * both go through showCount. onClick opens the chosen screen, and the guarded entries send a
 * logged-out user to login first.
 */
package com.cytetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.app.CytetorApplication;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.IndexListener;
import com.cytetor.d.SwitchListener;
import com.cytetor.f.LoginSession;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * The "mine" tab: the user (or login), orders by state with the unpaid and awaiting-delivery
 * counts, collections, browsing history, attention, addresses, wallet, customer service and
 * settings. Entries that show the user's own server data ask for login first.
 */
public class MineFragment extends LoadStateFragment implements View.OnClickListener,
        SwitchListener, IndexListener {

    /**
     * Each id must exist in fragment_mine, because the setup loop calls setOnClickListener on
     * every findViewById result. An id also needs a case in onClick, or tapping it does nothing.
     */
    private static final int[] ENTRY_IDS = {R.id.mine_user, R.id.mine_order_all,
            R.id.mine_order_unpay, R.id.mine_order_delivery, R.id.mine_order_aftersale,
            R.id.mine_collection, R.id.mine_footmark, R.id.mine_attention, R.id.mine_address,
            R.id.mine_wallet, R.id.mine_service, R.id.mine_setting};

    private View rootView;
    private TextView userNameText;
    private TextView unpayCountText;
    private TextView deliveryCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing to load: the content shows at once.
        setLoadOnAttach(false);
        // The root view is inflated only the first time; later calls reuse it and its cached text
        // views, so the listeners are set only once.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
            userNameText = (TextView) rootView.findViewById(R.id.mine_user_name);
            unpayCountText = (TextView) rootView.findViewById(R.id.mine_unpay_count);
            deliveryCountText = (TextView) rootView.findViewById(R.id.mine_delivery_count);
            for (int id : ENTRY_IDS) {
                rootView.findViewById(id).setOnClickListener(this);
            }
        }
        // Returns what LoadStateFragment.setContentView gives back for the root view, not rootView
        // itself.
        return setContentView(rootView);
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mineFragment");
        // The login state is read on every resume, so coming back from the login screen opened by
        // loginFirst shows the nickname at once.
        boolean loggedIn = LoginSession.isLoggedIn(getActivity());
        userNameText.setText(loggedIn ? LoginSession.getNickName(getActivity())
                : getResources().getString(R.string.mine_login));
        // The stored counts show now; a logged-in refresh reports new ones through onSwitch/onIndex.
        onSwitch(CytetorApplication.getUnpayCount());
        onIndex(CytetorApplication.getDeliveryCount());
        // These are registered on each resume and cleared in onPause, so both listeners are set
        // only while this tab is in the foreground.
        CallbackDispatcher.getInstance().setSwitchListener(this);
        CallbackDispatcher.getInstance().setIndexListener(this);
        if (loggedIn) {
            CytetorApplication.refreshUserCounts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mineFragment");
        CallbackDispatcher.getInstance().clearSwitchListener();
        CallbackDispatcher.getInstance().clearIndexListener();
    }

    /** Unpaid orders. */
    @Override
    public void onSwitch(int count) {
        showCount(unpayCountText, count);
    }

    /** Orders awaiting delivery. */
    @Override
    public void onIndex(int count) {
        showCount(deliveryCountText, count);
    }

    /**
     * A count of zero or less hides the badge rather than showing "0". For example, 3 shows "3"
     * and makes the badge visible, while 0 sets it to GONE so it takes no space.
     */
    private void showCount(TextView badge, int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Opens login when logged out and tells the caller to stop.
     */
    private boolean loginFirst() {
        // false means the user is logged in and the caller goes on; true means the tip was shown
        // and login was opened with request code 0.
        if (LoginSession.isLoggedIn(getActivity())) {
            return false;
        }
        CommonUtils.runInBackground(getResources().getString(R.string.tip_login_first), getActivity());
        ActivityLauncher.openLoginForResultFragment(this, 0);
        return true;
    }

    /**
     * Shared by the four order entries: each one maps its button to an OrderTypeEnum, and the list
     * screen receives type.getValue() rather than the enum.
     */
    private void openOrders(Constant.OrderTypeEnum type) {
        if (!loginFirst()) {
            ActivityLauncher.openOrderList(getActivity(), type.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        // Browsing history, customer service and settings open without login; every other entry
        // goes through loginFirst.
        switch (v.getId()) {
            case R.id.mine_user:
                if (!loginFirst()) {
                    ActivityLauncher.openUserInfo(getActivity());
                }
                break;
            case R.id.mine_order_all:
                openOrders(Constant.OrderTypeEnum.allorder);
                break;
            case R.id.mine_order_unpay:
                openOrders(Constant.OrderTypeEnum.unpayorder);
                break;
            case R.id.mine_order_delivery:
                openOrders(Constant.OrderTypeEnum.deliveredorder);
                break;
            case R.id.mine_order_aftersale:
                openOrders(Constant.OrderTypeEnum.aftersalesorder);
                break;
            case R.id.mine_collection:
                if (!loginFirst()) {
                    ActivityLauncher.openMyCollection(getActivity());
                }
                break;
            case R.id.mine_footmark:
                // Browsing history is kept on the device.
                ActivityLauncher.openMyFootmark(getActivity());
                break;
            case R.id.mine_attention:
                if (!loginFirst()) {
                    ActivityLauncher.openMyAttention(getActivity());
                }
                break;
            case R.id.mine_address:
                if (!loginFirst()) {
                    ActivityLauncher.openAddressList(getActivity(), "usercenter", "");
                }
                break;
            case R.id.mine_wallet:
                if (!loginFirst()) {
                    ActivityLauncher.openAddBankCard(getActivity());
                }
                break;
            case R.id.mine_service:
                ActivityLauncher.openCustomService(getActivity());
                break;
            case R.id.mine_setting:
                ActivityLauncher.openSetting(getActivity());
                break;
        }
    }
}
