/*
 * Shows the outcome of a payment from intent extras: order id, success flag, online amount, limit
 * flag, and a cash amount that is read only on success. initStatusViews switches between the
 * success and failure panels and picks the failure text by isLimit. It shows the online and
 * cash-on-delivery rows only for non-empty, nonzero amounts, divided by 100 and formatted with
 * grouping and two decimals. The buttons go home, to the full order list, or back to payment. The
 * back key on failure opens the unpaid order list.
 */
package com.cytetor.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.service.UpdateService;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.text.DecimalFormat;

public class OrderPayResultActivity extends BaseActivity {

	/** 接口请求对象 */
	private ApiClient orderRequestManager;
	
	/** 价格格式化（#,###,##0.00） */
	private final DecimalFormat priceFormat = new DecimalFormat("#,###,##0.00");
	
	//视图控件
	TextView onlinePayWay, onlinePayAmount, receivedPayWay, receivedPayAmount;
	View cashLine, receivedPayLayout;
	private View onlinePayLayout;
	
	//数据模型
	private String orderId, payAmount, cashPrice;
	boolean paySuccess;
	private boolean isLimit = false;
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_order_pay_result);
		requestQueue = Volley.newRequestQueue(this);
		orderRequestManager = ApiClient.getInstance();
		setTabName(getResources().getString(R.string.title_pay_result));		
		// onReload fills the fields from the intent and must run before initStatusViews, which
		// reads them.
		onReload();
		initStatusViews();
	}

	@Override
	public void onReload() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("data");
		// A missing type extra counts as a failed payment.
		paySuccess = intent.getBooleanExtra("type", false);
		payAmount = intent.getStringExtra("online_price");
		isLimit = intent.getBooleanExtra("isLimit", false); 
		// cash_price is read only on success. On failure, cashPrice keeps its prior value (null on
		// first load) and UpdateService is not asked to update counts.
		if(paySuccess){
			cashPrice = intent.getStringExtra("cash_price");
			//通知服务更新数量
			Intent updateIntent = new Intent(this, UpdateService.class);
			updateIntent.setAction("action_update_count");
			startService(updateIntent);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(requestQueue!=null) requestQueue.stop();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// On failure, back opens the unpaid order list before closing; on success it only closes.
		if(!paySuccess) ActivityLauncher.openOrderList(this, Constant.OrderTypeEnum.unpayorder.getValue());
		finish();
	}
	
	private ResultCallback callback = new OrderPayResultCallback(this);
	
	public void initStatusViews(){
		ImageView iconView = (ImageView) findViewById(R.id.pay_result_icon);
		TextView tipView = (TextView) findViewById(R.id.pay_result_tip);
		View successView = (View) findViewById(R.id.pay_result_content_success);
		onlinePayLayout = (View) findViewById(R.id.pay_result_ll_onlinepay);
		onlinePayWay = (TextView) findViewById(R.id.pay_result_tv_payway_online);
		onlinePayAmount = (TextView) findViewById(R.id.pay_result_tv_payamount_online);
		receivedPayLayout = (View) findViewById(R.id.pay_result_ll_receivedpay);
		cashLine  = (View) findViewById(R.id.pay_result_line);
		receivedPayWay = (TextView) findViewById(R.id.pay_result_tv_payway_received);
		receivedPayAmount = (TextView) findViewById(R.id.pay_result_tv_payamount_received);
		
		View failedView = (View) findViewById(R.id.pay_result_content_failed);
		//根据限制状态更改失败提示语
		TextView failedTxt = (TextView) findViewById(R.id.pay_result_tv_failed);
		// isLimit picks which failure text is shown, and each text has its own colored span range.
		if(isLimit){
			failedTxt.setText(CommonUtils.createColorSpan(getString(R.string.tip_order_failed_3), 2, 5));
		}else{
			failedTxt.setText(CommonUtils.createColorSpan(getString(R.string.tip_order_failed_1), 2, 6));
		}
		if(paySuccess){
			iconView.setImageResource(R.drawable.order_pay_success);
			tipView.setText(getString(R.string.tip_order_success));
			successView.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
		}else{
			iconView.setImageResource(R.drawable.order_pay_failed);
			tipView.setText(getResources().getString(R.string.tip_pay_result_failed));
			successView.setVisibility(View.GONE);
			failedView.setVisibility(View.VISIBLE);
		}
		Double amount = CommonUtils.parseDouble(payAmount);
		// The online row hides for an empty or zero amount; otherwise "2500" is shown as 25.00.
		if(CommonUtils.isEmpty(payAmount) || amount == 0){
			onlinePayLayout.setVisibility(View.GONE);
		}else{
			Double totalAmount = amount/100.0;
			String payAmountStr = priceFormat.format(totalAmount);
			String text = getString(R.string.orderdetail_order_payway, getString(R.string.tip_pay_online));
			SpannableStringBuilder ss = CommonUtils.createColorSpan(text, 5, text.length());
			onlinePayWay.setText(ss);
			
			text = getString(R.string.orderdetail_order_paynum, payAmountStr);
			ss = CommonUtils.createColorSpan(text, 5, text.length());
			onlinePayAmount.setText(ss);
		}
		// The cash-on-delivery row and its divider hide together when cashPrice is empty or zero.
		// Otherwise the row is made visible explicitly.
		amount = CommonUtils.parseDouble(cashPrice);
		if(CommonUtils.isEmpty(cashPrice) || amount == 0){
			receivedPayLayout.setVisibility(View.GONE);
			cashLine.setVisibility(View.GONE);
		}else{
			receivedPayLayout.setVisibility(View.VISIBLE);
			Double totalAmount = (double)amount/100.0;
			String payAmountStr = priceFormat.format(totalAmount);
			String text = getString(R.string.orderdetail_order_payway, getString(R.string.cash_on_dilivery));
			SpannableStringBuilder ss = CommonUtils.createColorSpan(text, 5, text.length());
			receivedPayWay.setText(ss);
			
			text = getString(R.string.orderdetail_order_paynum, payAmountStr);
			ss = CommonUtils.createColorSpan(text, 5, text.length());
			receivedPayAmount.setText(ss);
		}
		setLeftClickAction(new OrderPayResultFinisher(this));
	}
	
	/**
	 * Every button, including unknown ids, ends by finishing this screen.
	 */
	public void OnClick_OrderPayResult(View v) {
		switch (v.getId()) {
		case R.id.pay_result_bt_continue: {
			ActivityLauncher.openHome(this);
			break;
		}
		case R.id.pay_result_bt_openorder: {
			ActivityLauncher.openOrderList(this, Constant.OrderTypeEnum.allorder.getValue());
			break;
		}
		case R.id.pay_result_bt_changepayway:{
			// payAmount is reformatted in place before going to the pay screen: empty or zero
			// becomes "0.00", and "1999" becomes "19.99".
			Double amount = CommonUtils.parseDouble(payAmount);
			if(CommonUtils.isEmpty(payAmount) || amount==0){
				payAmount = "0.00";
			}else{
				amount = amount/100.0;
				payAmount = priceFormat.format(amount);
			}
			ActivityLauncher.openPay(this, orderId, payAmount);
			break;
		}
		default:
			break;
		}
		finish();
	}
}
