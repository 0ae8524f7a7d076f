/*
 * Screen where the user picks a payment way for one order and submits it. onCreate reads the order
 * id and price from the launching Intent, registers with CallbackDispatcher and builds a Volley
 * queue. The pay button posts the chosen way to changePayModeUrl, and PayResultCallback handles
 * the reply by reading and writing this activity's package-visible flags and dialog directly. The
 * flags payStarted, backPressed and submitEnabled guard against double submission, block back
 * while a payment runs, and decide whether a returned pay order is still launched. Selection
 * events from the dispatcher re-enable the button or close the screen.
 */
package com.cytetor.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.SelectionListener;
import com.cytetor.lib.view.OnlineWayView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements SelectionListener {

    String orderCarId;
    private RequestQueue requestQueue;
    private ApiClient apiRequestFactory;
    /**
     * Built once in onCreate; shown on each accepted submit and dismissed in onPause or by
     * PayResultCallback.
     */
    DialogFragment progressDialog;
    /*
    * 支付类型
    * */
    int payId;
    /*
        * 支付总金额
        * */
    String onlinePrice;
    OnlineWayView onlineWayView;
    private TextView amountText;
    /*
    * 是否已经进行过一次订单支付操作
    * */
    boolean payStarted = false;
    /**
     * Shared by every request this screen sends, so all replies reach PayResultCallback, which
     * holds this activity.
     */
    private ResultCallback payCallback = new PayResultCallback(this);
    /*
    * 是否点击回退键
    * */
    boolean backPressed = false;
    /*
    * 提交按钮可点击状态
    * */
    boolean submitEnabled = true;
    /*
    * 分发回调并关闭当前页面
    * */
    private Runnable finishRunnable = new CloseActivityRunnable(this);


    private void initTitleBar() {
        amountText = (TextView) findViewById(R.id.payway_bottom_payamount);
        amountText.setText(getString(R.string.orderdetail_order_paynum, onlinePrice));
        onlineWayView = (OnlineWayView) findViewById(R.id.payway_onlineWayView);
        onlineWayView.getOnlineWayExceptWallet();

        // The left title action leaves through the unpaid-order list instead of only finishing.
        setLeftClickAction(new CancelOrderRunnable(this));
    }

    @Override
    public void onSelect(int selectId, final boolean success) {
        if (success) {
            submitEnabled = true;
        }
        switch (selectId) {

            case 2:

                finish();
                break;

        }
    }


    /**
     * Builds a request for url and params whose reply goes to payCallback, queues it and starts
     * the queue.
     */
    public void sendRequest(Context context, String url, Map<String, String> params) {

        Request<String> request = apiRequestFactory.createRequestWithCallback(url, params, payCallback);
        requestQueue.add(request);
        requestQueue.start();
    }

    @Override
    protected void onReload() {
        Intent intent = getIntent();
        orderCarId = intent.getStringExtra("data");
        onlinePrice = intent.getStringExtra("online_price");
    }

    /**
     * Only the pay button acts. Ways 1 and 2 set payId and, if no submission is pending, lock
     * submitting, post the request and show the progress dialog; any other way only shows a toast.
     * submitEnabled becomes true again only through PayResultCallback or onSelect, so a second tap
     * before a reply sends nothing.
     */
    public void onClickEvent_Pay(View view) {
        switch (view.getId()) {
            case R.id.pay_btn_pay:
                if (!CommonUtils.isFastClick()) {  //防快速点击
                    int extraWayId = onlineWayView.getOnlineWayExceptWallet();
                    if (1 == extraWayId) {
                        payId = 1;
                        if (submitEnabled) {
                            submitEnabled = false;
                            initStatusViews();
                            progressDialog.show(getSupportFragmentManager(), "");
                        }
                    } else if (2 == extraWayId) {
                        payId = 2;
                        if (submitEnabled) {
                            submitEnabled = false;
                            initStatusViews();
                            progressDialog.show(getSupportFragmentManager(), "");
                        }
                    } else {
                        ToastUtils.showToastSafely(this,"请选择支付方式");
                    }

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(false);
        setContentView(R.layout.activity_pay);
        progressDialog = DialogFactory.showDialog(10001, "正在提交中...");
        // Registered here and removed in onDestroy, so selections reach onSelect only while the
        // screen exists.
        CallbackDispatcher.getInstance().addSelectionListener(this);
        setTabName("支付");
        requestQueue = Volley.newRequestQueue(this);
        apiRequestFactory = ApiClient.getInstance();

        // onReload must run before initTitleBar, which formats the amount text from onlinePrice.
        onReload();
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
        CallbackDispatcher.getInstance().removeSelectionListener(this);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a payment has been started, back is consumed and does nothing. Otherwise
        // backPressed is set before normal back handling, so a changePayMode reply arriving
        // afterwards starts no payment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payStarted) {
                return true;
            } else {
                backPressed = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing both flags when the screen stops lets back work again and lets a later reply
        // start a payment once the screen returns.
        this.backPressed = false;
        this.payStarted = false;
    }


    public void initStatusViews() {
        //提交订单

        payStarted = false;
        backPressed = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_car_id", orderCarId);
        params.put("payId", String.valueOf(payId));
        params.put("username", LoginSession.getNickName(this));
        sendRequest(this, Constant.changePayModeUrl, params);

    }

}
