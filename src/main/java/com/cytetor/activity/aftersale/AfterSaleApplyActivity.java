/*
 * Screen for applying for a refund (type "1", the default) or a goods return (type "2") on a
 * sub-order. onCreate reads the sub-order id and type from the intent and sets up the views, and
 * onReload fetches the apply info from the URL that matches the type. The activity is the
 * ResultCallback for every request and tells replies apart by apiUrl. Load replies fill the reason
 * spinner and the refund amount, and submit replies move applyState. A submit is sent only when
 * the network is up and a reason is chosen.
 */
package com.cytetor.activity.aftersale;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.aftersale.AfterSaleApply;
import com.cytetor.bean.aftersale.AfterSaleReason;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.lib.view.DiySpinner;
import com.cytetor.lib.view.IndexChangedListener;
import com.cytetor.lib.view.NotSpaceTextView;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款/退货服务
 * 
 */
public class AfterSaleApplyActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Sub-order id from the intent's "data" extra, sent as suborderid in both load and submit
     * requests.
     */
    String orderId;
    /**
     * Parsed reply of the load request. initTitleBar and refreshCartCount read it without a null
     * check.
     */
    AfterSaleApply applyInfo;
    DiySpinner reasonSpinner;
    private TextView moneyView;
    private TextView feeInfoView;
    TextView submitView;
    NotSpaceTextView qualityWarmView;
    private EditText descriptionEdit;
    /**
     * Reason texts in the same order as applyInfo.getReasons(), so selectedReasonIndex also picks
     * the matching reason id when submitting.
     */
    List<String> reasons = new ArrayList<String>();
    /**
     * -1 means no reason is chosen. While it is -1, the submit click shows a select-reason tip and
     * sends nothing.
     */
    int selectedReasonIndex = -1;
    /**
     * "1" for a refund, "2" for a goods return, replaced by the intent's "type" extra. Labels,
     * prompts and URLs all switch on this value.
     */
    String applyType = "1";
    /**
     * Submit state: 0 idle, 1 request in flight, 2 applied, 3 failed. A click in state 2 repeats
     * the success tip and a click in state 1 is ignored. A click in state 0 or 3 goes through the
     * checks and sends again.
     */
    private int applyState = 0;
    
    private RequestQueue requestQueue;

    /**
     * Finds the views and sets labels and prompts for the type. Any type other than "1" gets the
     * return-goods texts.
     */
    private void initStatusViews() {
        setTabName(getResources().getString(R.string.title_after_sale));
        reasonSpinner = (DiySpinner) findViewById(R.id.reson_spinner);
        reasonSpinner.setSpinnerItemType(10001);
        reasonSpinner.setOnItemSelectedListener(reasonListener);
        this.moneyView = (TextView) findViewById(R.id.back_money);
        this.feeInfoView = (TextView) findViewById(R.id.back_fee_info);
        if (!"1".equals(applyType)) {
            TextView reasonLabelTxt = (TextView) findViewById(R.id.label_reason);
            reasonLabelTxt.setText(getResources().getString(R.string.return_good_reson));
            reasonSpinner.setPrompt(getResources().getString(R.string.promot_select_return_good_reason));
            
            TextView descLabelTxt = (TextView) findViewById(R.id.label_desc);
            descLabelTxt.setText(getResources().getString(R.string.return_good_desc));
        } else {
            reasonSpinner.setPrompt(getResources().getString(R.string.promot_select_refund_reason));
        }
        descriptionEdit = (EditText) findViewById(R.id.description);
        findViewById(R.id.custom_service_tel).setOnClickListener(this);
        this.qualityWarmView = (NotSpaceTextView) findViewById(R.id.quality_question_warm);
        this.submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        submitView.setBackgroundColor(getResources().getColor(R.color.color_9e9e9d));
        // This call comes after setOnClickListener, which makes a view clickable, so the grey
        // submit button ends up disabled.
        submitView.setClickable(false);
    }

    private IndexChangedListener reasonListener = new AfterSaleReasonListener(this);

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * activity, so ApplyExitTask runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Fills the body rather than a title bar: it loads the reason list into the spinner and sets
     * the refund amount line and the fee info. It is called only after applyInfo has been parsed
     * as non-null.
     */
    private void initTitleBar() {
        if (reasons != null && reasons.size() > 0) {
            if (!"1".equals(applyType)) {
                // For returns, size - 1 is passed as the item count, so 5 reasons give 4. The
                // spinner text starts as the return hint.
                reasonSpinner.setShowItemCount(reasons.size() - 1);
                reasonSpinner.setText(getResources().getString(R.string.refurn_good_reason_hint));
            }
            reasonSpinner.setDatas(reasons);
        }
        // The text is the amount label, then the currency string, then the refund money as
        // returned, with no formatting.
        moneyView.setText(new StringBuilder(getResources().getString(R.string.return_good_money)).append(getResources().getString(R.string.rmb))
                .append(applyInfo.getRefundMoney()).toString());
        if (!CommonUtils.isEmpty(applyInfo.getFeeInfo())) {
            this.feeInfoView.setVisibility(View.VISIBLE);
            this.feeInfoView.setText(applyInfo.getFeeInfo());
        } else {
            // GONE removes the fee view from the layout when the fee info is empty.
            this.feeInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Submits the application: it sets applyState to 1, then posts the sub-order id, the chosen
     * reason's id and the trimmed description. Type "2" goes to returnHandleUrl and type "1" goes
     * to submitRefundUrl.
     */
    private void refreshCartCount() {

        // Without a network only a tip shows, and applyState is left as it was.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else {
            applyState = 1;
            Map<String, String> params = new HashMap<String, String>();
            params.put("suborderid", orderId);
            // selectedReasonIndex must be a valid index here. onClick returns before calling this
            // while the index is -1.
            params.put("selectReason", applyInfo.getReasons().get(selectedReasonIndex).getId());
            params.put("reason", descriptionEdit.getText().toString().trim());
            if ("2".equals(applyType)) {
                requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.returnHandleUrl,
                        params, this));
            } else if ("1".equals(applyType)) {
                requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.submitRefundUrl,
                        params, this));
            }
            requestQueue.start();
        }
    }

    /**
     * Loads the apply info, or shows the no-network view when offline. The reply reaches
     * onSuccess, onDataEmpty or onError with the URL that was used.
     */
    @Override
    protected void onReload() {
        // 加载数据
        if (!CommonUtils.isNetworkConnected(this)) {
            showNoNetwork();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("suborderid", orderId);
            if ("2".equals(applyType)) {
                requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.submitReturnUrl, params, this));
            } else if ("1".equals(applyType)) {
                requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.applyRefundUrl, params, this));
            }
            requestQueue.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_service_tel:
            // Dials whatever number the service-phone text itself shows, trimmed.
            ActivityLauncher.dialPhone(this, ((TextView) findViewById(R.id.custom_service_tel)).getText().toString().trim());
            break;
        case R.id.submit:
            if (applyState == 2) {
                CommonUtils.runInBackground(
                        "2".equals(applyType) ? getResources().getString(R.string.tip_apply_return_good_sucess) : getResources().getString(
                                R.string.tip_apply_refund_sucess), this);
            } else if (applyState == 1) {
                // request in progress, ignore the click
            } else {
                // The network is checked before the reason, so with no network and no reason only
                // the network tip shows.
                if (!CommonUtils.isNetworkConnected(this)) {
                    CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
                    return;
                }
                if (selectedReasonIndex == -1) {
                    if ("2".equals(applyType)) {
                        CommonUtils.runInBackground(getResources().getString(R.string.tip_return_good_select_reason), this);
                    } else {
                        CommonUtils.runInBackground(getResources().getString(R.string.tip_refund_select_reason), this);
                    }
                    return;
                }
                refreshCartCount();
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(true);
        setContentView(R.layout.activity_apply_after_sale);
        requestQueue = Volley.newRequestQueue(this);
        // A missing extra keeps the default, so orderId stays null and applyType stays "1".
        if(getIntent().hasExtra("data")) {
            orderId = getIntent().getStringExtra("data");
        }
        if(getIntent().hasExtra("type")) {
            applyType = getIntent().getStringExtra("type");
        }
        // The extras must be read before this call and onReload, because both branch on applyType.
        initStatusViews();
        onReload();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * An empty reply to a load request shows the load-failure view. For a submit request it sets
     * applyState to 3, so the next click can send again, and shows the generic failure tip.
     */
    @Override
    public void onDataEmpty(String apiUrl) {
        if (Constant.applyRefundUrl.equals(apiUrl) || Constant.submitReturnUrl.equals(apiUrl)) {
            showLoadFail();
        } else if (Constant.submitRefundUrl.equals(apiUrl) || Constant.returnHandleUrl.equals(apiUrl)) {
            applyState = 3;
            CommonUtils.runInBackground(getResources().getString(R.string.tip_apply_fail), this);
        }
        
    }

    @Override
    public void onError(String error, String apiUrl) {
        // The error text is parsed as JSON. Status 1505 switches the tip to the already-sent text,
        // and 1510 uses the server's message when present. Both statuses tell the dispatcher to
        // reload and load, then finish this screen. Any other status or non-JSON text keeps the
        // generic tip, and a tip is shown in every case.
        if (Constant.applyRefundUrl.equals(apiUrl) || Constant.submitReturnUrl.equals(apiUrl)) {
            showLoadFail();
        } else if (Constant.submitRefundUrl.equals(apiUrl) || Constant.returnHandleUrl.equals(apiUrl)) {
            applyState = 3;
            String failedTip = getResources().getString(R.string.tip_apply_fail);
            try {
                JSONObject object = new JSONObject(error);
                if (object != null && object.has("status")) {
                    if ("1505".equals(object.optString("status"))) {
                        failedTip = getResources().getString(R.string.tip_already_send);
                        CallbackDispatcher.getInstance().dispatchReload();
                        CallbackDispatcher.getInstance().dispatchLoad();
                        finish();
                    }
                    if ("1510".equals(object.optString("status"))) {
                        if(object.has("message")) {
                            failedTip = object.optString("message");
                        }
                        CallbackDispatcher.getInstance().dispatchReload();
                        CallbackDispatcher.getInstance().dispatchLoad();
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonUtils.runInBackground(failedTip, this);
        }
        
    }

    @Override
    public void onSuccess(String result, String apiUrl) {
        // A load reply is parsed into applyInfo and its reason texts are appended to reasons. A
        // null parse shows the load-failure view.
        if (Constant.applyRefundUrl.equals(apiUrl) || Constant.submitReturnUrl.equals(apiUrl)) {
            applyInfo = CollectionParser.parseAfterSaleApply(result);
            if (applyInfo != null) {
                if (applyInfo.getReasons() != null && applyInfo.getReasons().size() > 0) {
                    for (AfterSaleReason reason : applyInfo.getReasons()) {
                        reasons.add(reason.getReason());
                    }
                }
                showBody();
                initTitleBar();
            } else {
                showLoadFail();
            }
        } else if (Constant.submitRefundUrl.equals(apiUrl) || Constant.returnHandleUrl.equals(apiUrl)) {
            // A submit reply sets applyState to 2, so later clicks only repeat the success tip for
            // the type.
            applyState = 2;
            if (Constant.submitRefundUrl.equals(apiUrl)) {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_apply_refund_sucess), this);
            } else {
                CommonUtils.runInBackground(getResources().getString(R.string.tip_apply_return_good_sucess), this);
            }
            // ApplyExitTask is posted to run 2000 ms later only when the reply has a non-empty
            // "result" field. Otherwise the screen stays open in state 2.
            try {
                JSONObject object = new JSONObject(result);
                if (object != null && object.has("result")) {
                    if (!CommonUtils.isEmpty(object.optString("result"))) {
                        handler.postDelayed(new ApplyExitTask(this), 2000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
