/*
 * Shows the after-sale progress of one sub-order. onCreate builds the views and reads the intent,
 * then onReload posts the sub-order id to the detail URL on a Volley queue. onSuccess parses the
 * reply into afterSaleBean and the express-company list, and refreshCartCount redraws the status
 * text, countdown, time, close reason, logistics form and the single operator button from the
 * sub-status. showCancelDialog, requestCancelRefund, submitApplyRefund and submitLogistics each
 * post to their own URL, and onSuccess, onError and onDataEmpty branch on that URL. After a
 * cancel, or any logistics reply, refreshMode becomes 10001 and later reloads skip the network
 * check and the failure screen.
 */
package com.cytetor.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.aftersale.AfterSaleBean;
import com.cytetor.bean.aftersale.ExpressCompanyBean;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.database.DatabaseManager;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.lib.view.ActionCallback;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DateUtils;
import com.cytetor.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 售后进度页面逻辑主类 */
public class AfterSaleProgressActivity extends BaseActivity implements
		ResultCallback {
	private String subOrderId;// 订单Id
	private String sourceType;// 入口来源
	/**
	 * While 10000, onReload checks the network first and an empty or failed detail reply shows the
	 * load-fail screen; any other value (10001 is set after cancel and logistics replies) only
	 * re-renders. onNewIntent sets it back to 10000.
	 */
	int refreshMode = 10000;// 刷新方式标识
	private LinearLayout parentLayout;// 父节点
	private RequestQueue requestQueue;// 请求队列
	private AfterSaleBean afterSaleBean;// 售后信息实体类
	private AfterSaleBaseView statusView;// 状态详情View
	/**
	 * Passed to CollectionParser.parseAfterSale with every detail reply and handed to the
	 * logistics view in refreshCartCount.
	 */
	private List<ExpressCompanyBean> expressCompanies = new ArrayList<ExpressCompanyBean>();// 退货物流，可选快递公司列表
	private AfterSaleLogisticsView returnGoodView;// 填写退货物流
	private CountDownTextView countDownView;
	private View operatorLayout;// 有操作按钮时显示改布局
	private LinearLayout returnGoodLayout;// 退货物流列表
	private TextView operatorView;// 撤销申请
	private View.OnClickListener cancelClickListener = new AfterSaleCancelClickListener(
			this);// 撤销申请
	/**
	 * Set to true by updateOperatorButton when a refund-only order shows the return-goods button;
	 * submitApplyRefund then posts to the return-submit URL instead of the refund check.
	 */
	private boolean returnGoodMode = false;// 是否处于退货模式
	private boolean fromPush = false;// 是否来自通知
	private View.OnClickListener applyClickListener = new AfterSaleActionClickListener(
			this);// 退货申请、重新申请
	/**
	 * Static, so it is shared by every instance of this activity. Each action method sets it to 1
	 * before queueing, its reply handler sets 2 or 3, and onReload sets 0.
	 */
	public static int requestState = 0;// 当前请求状态：0 未请求，1 请求中，2 请求成功，3 请求失败

	/**
	 * Handed to the countdown view in updateStatusDesc whenever the description holds a countdown.
	 */
	private ActionCallback countOverListener = new AfterSaleReloadListener(this);// 倒计时结束刷新页面

	/** 确认撤销申请后执行 */
	private Runnable confirmRunnable = new AfterSaleRefreshTask(this);

	/** 撤销申请弹窗 */
	final void showCancelDialog() {
		ConfirmDialogBean bean = new ConfirmDialogBean();
		// Return orders (type "2" or "3") get the return-goods wording, all others the refund
		// wording.
		bean.setMessage(isReturnGoodOrder() ? getResources().getString(
				R.string.tip_cancel_return_good) : getResources().getString(
				R.string.tip_cancel_refund));
		bean.setLeftBtnTip(getResources().getString(R.string.confirm));
		bean.setRightBtnTip(getResources().getString(R.string.cancel));
		// DialogFactory builds the dialog from the bean, and confirmRunnable is attached before
		// show() so it is in place when the dialog is dismissed.
		TimedDialogFragment dg = DialogFactory.showDialog(10002, bean);
		dg.setDismissAction(confirmRunnable);
		dg.show(getSupportFragmentManager(), "");
	}

	/** 执行取消申请请求 */
	final void requestCancelRefund() {
		// Without a network only the no-network tip is passed to runInBackground; no request is
		// sent and requestState keeps its value.
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_no_network), this);
		} else {
			requestState = 1;
			Map<String, String> container = new HashMap<String, String>();
			// Reads the after-sale id from afterSaleBean, so a detail reply must have been parsed
			// first.
			container.put("aftersale_id", afterSaleBean.getAfterSaleId());
			// The URL chosen here is the key that onSuccess and onError use to pick the matching
			// branch.
			if (isReturnGoodOrder()) {
				requestQueue.add(ApiClient.getInstance()
						.createRequestWithCallback(
								Constant.cancelReturnUrl,
								container, this));
			} else {
				requestQueue.add(ApiClient.getInstance()
						.createRequestWithCallback(Constant.cancelRefundUrl,
								container, this));
			}
			// Volley's start() restarts the queue's dispatchers so the newly added request is
			// processed.
			requestQueue.start();
		}
	}

	/** 提交退货申请、重新申请 */
	final void submitApplyRefund() {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_no_network), this);
		} else {
			requestState = 1;
			Map<String, String> container = new HashMap<String, String>();
			// Only the sub-order id is posted; the server decides from it whether the apply may go
			// ahead.
			container.put("suborderid", subOrderId);
			// A return order, or a refund order whose button was switched to return mode, posts to
			// submitReturnUrl; only a plain refund reapply, such as type "1" with sub-status 4,
			// goes to checkCanRefundUrl. onSuccess then opens the apply page with type "2" or "1".
			if (isReturnGoodOrder()) {
				requestQueue.add(ApiClient.getInstance()
						.createRequestWithCallback(Constant.submitReturnUrl,
								container, this));
			} else if (returnGoodMode) {
				requestQueue.add(ApiClient.getInstance()
						.createRequestWithCallback(Constant.submitReturnUrl,
								container, this));
			} else {
				requestQueue.add(ApiClient.getInstance()
						.createRequestWithCallback(Constant.checkCanRefundUrl,
								container, this));
			}
			requestQueue.start();
		}
	}

	/** 是否为退货订单 */
	final boolean isReturnGoodOrder() {
		// String.equals on the literal makes a null type count as not a return order.
		return "2".equals(afterSaleBean.getAfterSaleType())
				|| "3".equals(afterSaleBean.getAfterSaleType());
	}

	/** 根据入口来源和当前状态判断是否需要通知刷新 */
	private boolean canDoAction(String sourceType) {
		// The caller only reaches this with a non-empty sourceType. Source "611" answers true for
		// sub-status 7, rejected (10, 12, 15, 17) or processing (13, 16, 18, 19); source "601" for
		// 2 to 7; any other source gives false. Example: source "601", sub-status 3 gives true
		// through isRefundRefusedStatus.
		if (sourceType.equals(String.valueOf(611))) {
			return 7 == afterSaleBean.getSubStatus() || isRejectedStatus()
					|| isShopProcessingStatus();
		} else if (sourceType
				.equals(String.valueOf(601))) {
			return isRefundReapplyStatus() || 2 == afterSaleBean.getSubStatus()
					|| 7 == afterSaleBean.getSubStatus()
					|| isRefundRefusedStatus();
		}
		return false;
	}

	/** 跳转到售后申请页面 */
	private void jumpToLogistics(String type) {
		// onSuccess passes "1" after a successful refund check and "2" after a successful return
		// submit.
		ActivityLauncher.openAfterSaleApply(this, subOrderId, type);
	}

	/** 读取页面参数并加载数据 */
	private void initStatusViews() {
		// A missing extra keeps the field's previous value, so an intent from onNewIntent without
		// "data" reuses the old sub-order id.
		if (getIntent().hasExtra("data")) {
			subOrderId = getIntent().getStringExtra("data");
		}
		if (getIntent().hasExtra("type")) {
			sourceType = getIntent().getStringExtra("type");
		}
		// The presence of the "fromPush" key, not its value, triggers marking the message read and
		// refreshing the badge counts; id and uid default to empty strings when absent.
		if (getIntent().hasExtra("fromPush")) {
			fromPush = getIntent().getBooleanExtra("fromPush", false);
			String id = "";
			String uid = "";
			if (getIntent().hasExtra("id")) {
				id = getIntent().getStringExtra("id");
			}
			if (getIntent().hasExtra("uid")) {
				uid = getIntent().getStringExtra("uid");
			}
			DatabaseManager.getInstance().markMessageRead(id, uid);
			CytetorApplication.refreshBadgeCounts();
		}
		onReload();
	}

	/** 初始化标题栏和视图 */
	private void initTitleBar() {
		setTabName(getResources()
				.getString(R.string.title_after_sale_progress));
		// backRunnable is declared further down, but as a field initializer it is assigned when
		// the activity is constructed, before onCreate calls this method.
		setLeftClickAction(backRunnable);
		parentLayout = (LinearLayout) findViewById(R.id.parent);
		operatorView = (TextView) findViewById(R.id.operator);
		operatorLayout = findViewById(R.id.operator_layout);
		returnGoodLayout = (LinearLayout) findViewById(R.id.return_good_layout);
		// The status view is built in code at full width and wrap-content height and appended
		// after the layout's existing children.
		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		statusView = new AfterSaleBaseView(this);
		statusView.getView().setLayoutParams(fl);
		parentLayout.addView(statusView.getView());
	}

	/** 处理详情数据，更新页面 */
	private void refreshCartCount() {
		// Every render sets the operator button first, so returnGoodMode is up to date before any
		// later submitApplyRefund call.
		updateOperatorButton();
		TextView status = ((TextView) findViewById(R.id.status_short));
		status.setText(afterSaleBean.getStatusExplainShort());
		updateStatusDesc();
		updateOperatorTime();
		updateCloseReason();
		// Return orders drop the previous logistics view and bind a new one on every render, so
		// repeated reloads do not stack copies of the form.
		if (isReturnGoodOrder()) {
			returnGoodLayout.removeAllViews();
			returnGoodView = new AfterSaleLogisticsView(this, requestQueue);
			returnGoodLayout.addView(returnGoodView.getView());
			returnGoodView.bindData(afterSaleBean, expressCompanies);
		}
		statusView.bindData(afterSaleBean);
		if (!CommonUtils.isEmpty(sourceType)
				&& !CommonUtils.isEmpty(afterSaleBean.getSubOrderStatus() + "")) {
			// When the source and sub-status match, reload and load are broadcast through
			// CallbackDispatcher.
			if (canDoAction(sourceType)) {// 通知刷新
				CallbackDispatcher.getInstance().dispatchReload();
				CallbackDispatcher.getInstance().dispatchLoad();
			}
		}
	}

	/** 获取拒绝类状态 */
	private boolean isRejectedStatus() {
		// Shared by canDoAction, updateOperatorButton and updateCloseReason; for return orders
		// these sub-statuses offer a reapply button.
		return 10 == afterSaleBean.getSubStatus()
				|| 12 == afterSaleBean.getSubStatus()
				|| 15 == afterSaleBean.getSubStatus()
				|| 17 == afterSaleBean.getSubStatus();
	}

	/** 获取可以再次申请 */
	private boolean isRefundReapplyStatus() {
		// For refund-only orders these sub-statuses show an operator button: 4 offers a refund
		// reapply, 5 and 6 the return-goods button.
		return 4 == afterSaleBean.getSubStatus()
				|| 5 == afterSaleBean.getSubStatus()
				|| 6 == afterSaleBean.getSubStatus();
	}

	/** 获取处于待处理状态 */
	private boolean isShopProcessingStatus() {
		// Sub-status 13 is also in the close-time list in updateOperatorTime, and that earlier
		// branch wins there.
		return 16 == afterSaleBean.getSubStatus()
				|| 18 == afterSaleBean.getSubStatus()
				|| 19 == afterSaleBean.getSubStatus()
				|| 13 == afterSaleBean.getSubStatus();
	}

	/** 获取拒绝类状态 */
	private boolean isRefundRefusedStatus() {
		return 3 == afterSaleBean.getSubStatus();
	}

	/** 获取按钮状态，刷新操作按钮 */
	private void updateOperatorButton() {
		// Return orders: sub-status 8 shows the cancel button, a rejected status shows the reapply
		// button, anything else hides the bar.
		if (isReturnGoodOrder()) {
			if (8 == afterSaleBean.getSubStatus()) {// 处于申请退货状态
				operatorLayout.setVisibility(View.VISIBLE);
				operatorView.setOnClickListener(cancelClickListener);
				operatorView.setText(getResources().getString(
						R.string.cancle_return_good_apply));
			} else if (isRejectedStatus()) {// 处于拒绝状态
				operatorLayout.setVisibility(View.VISIBLE);
				operatorView.setOnClickListener(applyClickListener);
				operatorView.setText(getResources().getString(
						R.string.again_return_good_apply));
			} else {
				operatorLayout.setVisibility(View.GONE);
			}
		} else {
			// Refund-only orders show the bar for sub-status 1, 2, 4, 5 or 6 and hide it for any
			// other.
			if (1 == afterSaleBean.getSubStatus() || isRefundReapplyStatus()
					|| 2 == afterSaleBean.getSubStatus()) {// 处于申请状态、或者可以重新申请状态
				operatorLayout.setVisibility(View.VISIBLE);
				String operator = "";
				if (1 == afterSaleBean.getSubStatus()) {
					// Sub-status 1 with shop-agree flag "2" hides the bar again; operator stays
					// empty and is still written to the hidden view below.
					if (!CommonUtils.isEmpty(afterSaleBean.isShopAgree())
							&& afterSaleBean.isShopAgree().equals("2")) {
						operatorLayout.setVisibility(View.GONE);
					} else {
						operator = getResources().getString(
								R.string.cancle_refund_apply);
						operatorView.setOnClickListener(cancelClickListener);
					}
				} else {
					if (4 == afterSaleBean.getSubStatus()) {
						operator = getResources().getString(
								R.string.again_refund_apply);
						operatorView.setOnClickListener(applyClickListener);
					} else if (2 == afterSaleBean.getSubStatus()) {
						// Sub-status 2 offers return goods only when the sub-order status is 202
						// or 203; otherwise the bar is hidden.
						if (afterSaleBean.getSubOrderStatus() == 202
								|| afterSaleBean.getSubOrderStatus() == 203) {
							operator = getResources().getString(
									R.string.return_good);
							operatorView.setOnClickListener(applyClickListener);
							returnGoodMode = true;
						} else {
							operatorLayout.setVisibility(View.GONE);
						}
					} else {
						// Reached by sub-status 5 or 6. Example: sub-status 5 passes
						// isRefundReapplyStatus, is neither 1, 4 nor 2, so the return button is
						// shown and returnGoodMode becomes true.
						operator = getResources().getString(
								R.string.return_good);
						operatorView.setOnClickListener(applyClickListener);
						returnGoodMode = true;
					}
				}
				operatorView.setText(operator);
			} else {
				operatorLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 刷新时间显示 */
	private void updateOperatorTime() {
		TextView operatorTime = (TextView) findViewById(R.id.operator_time);
		String time = "";
		// The first matching branch wins: close time for 2 to 7, 10, 12, 13 and 15; logistics time
		// for 14; shop or referee time for 16, 18 and 19; referee time for 17; apply time for the
		// rest, such as 1, 8 or 11.
		if (2 == afterSaleBean.getSubStatus()
				|| 3 == afterSaleBean.getSubStatus()
				|| 4 == afterSaleBean.getSubStatus()
				|| 5 == afterSaleBean.getSubStatus()
				|| 6 == afterSaleBean.getSubStatus()
				|| 7 == afterSaleBean.getSubStatus()
				|| 10 == afterSaleBean.getSubStatus()
				|| 12 == afterSaleBean.getSubStatus()
				|| 13 == afterSaleBean.getSubStatus()
				|| 15 == afterSaleBean.getSubStatus()
		) {// 用关闭时间
			time = afterSaleBean.getCloseTime();
		} else if (14 == afterSaleBean.getSubStatus()) {// 用物流时间
			// Without a logistics object the time stays an empty string.
			if (afterSaleBean.getLogistics() != null) {
				time = afterSaleBean.getLogistics().getLogisticTime();
			}
		} else if (16 == afterSaleBean.getSubStatus()
				|| 18 == afterSaleBean.getSubStatus()
				|| 19 == afterSaleBean.getSubStatus()) {// 处理则按照不同途径最后处理时间
			// A shop-agree flag of "1" uses the shop time; otherwise the referee time if it is
			// non-empty, else the empty string.
			if (!CommonUtils.isEmpty(afterSaleBean.isShopAgree())
					&& afterSaleBean.isShopAgree().equals("1")) {// 商家处理
				time = afterSaleBean.getShopProcessTime();
			} else if (!CommonUtils.isEmpty(afterSaleBean
					.getRefereeProcessTime())) {// 平台处理
				time = afterSaleBean.getRefereeProcessTime();
			}
		} else if (17 == afterSaleBean.getSubStatus()) {
			time = afterSaleBean.getRefereeProcessTime();
		} else {// 用申请时间
			time = afterSaleBean.getApplyTime();
		}
		operatorTime.setText(time);
	}

	/** 刷新状态详情 */
	private void updateStatusDesc() {
		TextView statusDescTv = (TextView) findViewById(R.id.status_desc_long);
		// Looked up again on every render and kept in the field so onDestroy can stop its timer.
		countDownView = (CountDownTextView) findViewById(R.id.status_desc_long_countdown);
		String desc = afterSaleBean.getStatusDescription();
		if (CommonUtils.isEmpty(desc)) {
			statusDescTv.setVisibility(View.GONE);
			countDownView.setVisibility(View.GONE);
		} else {
			// 如果包含倒计时占位
			int hasCountDownLimit = desc.indexOf("CLOSETIME");
			if (hasCountDownLimit != -1) {
				statusDescTv.setVisibility(View.GONE);
				countDownView.setVisibility(View.VISIBLE);
				countDownView.setCountOverCallBack(countOverListener);
				String valueBeforeCountDown = "";
				String valueAfterCountDown = "";
				// String.split drops trailing empty strings, so "Closes in CLOSETIME" gives one
				// element, used as the prefix, while "Left CLOSETIME to reply" gives prefix "Left
				// " and suffix " to reply". With more markers only the first two pieces are used.
				String[] array = desc.split("CLOSETIME");
				if (array != null && array.length == 1) {
					if (hasCountDownLimit == 0) {
						valueAfterCountDown = array[0];
					} else {
						valueBeforeCountDown = array[0];
					}
				} else if (array != null && array.length > 1) {
					valueBeforeCountDown = array[0];
					valueAfterCountDown = array[1];
				}
				countDownView.setSeparators(
						getResources().getString(R.string.hour),
						getResources().getString(R.string.minute),
						getResources().getString(R.string.second));
				countDownView.setSeparateValueForDay(getResources().getString(
						R.string.day));
				countDownView.setValueBeforeTime(valueBeforeCountDown);
				countDownView.setValueAfterTime(valueAfterCountDown);
				countDownView.setHighLight(new ForegroundColorSpan(
						getResources().getColor(R.color.red)));
				// Refund-only with sub-status 2 counts down to the close time plus three days
				// (259,200,000 ms); the server time, sent in seconds, is multiplied by 1000 to
				// match. A parse failure sets the limit to 0.
				if (!isReturnGoodOrder() && 2 == afterSaleBean.getSubStatus()) {// 仅退款且状态为2时，倒计时到关闭时间后三天
					try {
						long targetDate = DateUtils.parseDate(
								"yyyy-MM-dd HH:mm:ss",
								afterSaleBean.getCloseTime())
								+ (3 * 24 * 60 * 60 * 1000L);
						countDownView.setRemoteCurrentTime(afterSaleBean
								.getSystemTime() * 1000L);
						countDownView.setEndTime(targetDate);
					} catch (Exception e) {
						countDownView.setLimitTime(0);
						e.printStackTrace();
					}
				}

				// Return orders in sub-status 11 count down from the apply time plus three days.
				// Other statuses that carry the marker get no end time here.
				if (isReturnGoodOrder() && 11 == afterSaleBean.getSubStatus()) {// 退货且状态为11时，倒计时到申请时间后三天
					try {
						long targetDate = DateUtils.parseDate(
								"yyyy-MM-dd HH:mm:ss",
								afterSaleBean.getApplyTime())
								+ (3 * 24 * 60 * 60 * 1000L);
						countDownView.setRemoteCurrentTime(afterSaleBean
								.getSystemTime() * 1000L);
						countDownView.setEndTime(targetDate);
					} catch (Exception e) {
						countDownView.setLimitTime(0);
						e.printStackTrace();
					}
				}

			} else {
				statusDescTv.setVisibility(View.VISIBLE);
				countDownView.setVisibility(View.GONE);
				statusDescTv.setText(desc);
			}
		}
	}

	/** 刷新关闭说明 */
	private void updateCloseReason() {
		TextView reasonView = (TextView) findViewById(R.id.close_reason);
		// The reason shows only for sub-status 2, 4, 5, 6, 7 or a rejected status, and only when
		// it is non-empty.
		if (2 == afterSaleBean.getSubStatus() || isRefundReapplyStatus()
				|| 7 == afterSaleBean.getSubStatus() || isRejectedStatus()) {
			if (CommonUtils.isEmpty(afterSaleBean.getCloseReson())) {
				reasonView.setVisibility(View.GONE);
			} else {
				reasonView.setVisibility(View.VISIBLE);
				// The label is prepended unless the reason already contains it, so it never
				// appears twice.
				if (afterSaleBean.getCloseReson().contains(
						getResources()
								.getString(R.string.label_close_reason))) {
					reasonView.setText(afterSaleBean.getCloseReson());
				} else {
					reasonView.setText(getResources().getString(
							R.string.label_close_reason)
							+ afterSaleBean.getCloseReson());
				}
			}
		} else {
			reasonView.setVisibility(View.GONE);
		}
	}

	/** 提交物流信息 */
	public void submitLogistics(String code, String companyId) {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_no_network), this);
		} else {
			requestState = 1;
			Map<String, String> container = new HashMap<String, String>();
			container.put("aftersale_id", afterSaleBean.getAfterSaleId());
			// Sub-status 11 posts mode "add"; any other status posts "update".
			if (afterSaleBean.getSubStatus() == 11) {
				container.put("mode", "add");
			} else {
				container.put("mode", "update");
			}
			container.put("suborderid", subOrderId);
			// The code argument is sent under logistics_id and companyId under logistics_code.
			container.put("logistics_id", code);
			container.put("logistics_code", companyId);
			requestQueue.add(ApiClient.getInstance().createRequestWithCallback(
					Constant.logisticsSubmitUrl, container, this));
			requestQueue.start();
		}
	}

	@Override
	protected void onReload() {
		// Only the first load (refreshMode 10000) checks the network and shows the no-network
		// screen; quiet reloads send the request regardless.
		if (refreshMode == 10000 && !CommonUtils.isNetworkConnected(this)) {
			showNoNetwork();
		} else {
			// Each detail reload resets the shared action state to 0.
			requestState = 0;
			Map<String, String> container = new HashMap<String, String>();
			container.put("suborderid", subOrderId);
			requestQueue.add(ApiClient.getInstance().createRequestWithCallback(
					Constant.refundCauseUrl, container, this));
			requestQueue.start();
		}
	}

	/** 标题栏返回按钮点击事件 */
	private Runnable backRunnable = new AfterSaleBackPressedTask(this);

	/** 返回按钮点击事件，来自通知时先打开首页 */
	@Override
	public void onBackPressed() {
		if (fromPush) {
			ActivityLauncher.openHome(this);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is created before initTitleBar and initStatusViews because initStatusViews
		// ends in onReload, which adds to it; setContentView must run before the view lookups.
		setShowLoadingFirst(true);
		setContentView(R.layout.activity_after_sale_progress);
		requestQueue = Volley.newRequestQueue(this);
		initTitleBar();
		initStatusViews();
	}

	@Override
	public void onDataEmpty(String requestUrl) {
		// An empty detail reply shows the fail screen only on a first load; for the action URLs
		// listed below the state becomes 3 and a fixed tip is shown.
		if (Constant.refundCauseUrl.equals(requestUrl)) {
			if (refreshMode == 10000) {
				showLoadFail();
			}
		} else if (Constant.cancelRefundUrl.equals(requestUrl)) {
			requestState = 3;
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_cancel_refund_fail), this);
		} else if (Constant.logisticsSubmitUrl.equals(requestUrl)) {
			requestState = 3;
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_submit_fail), this);
		} else if (Constant.checkCanRefundUrl.equals(requestUrl)) {
			requestState = 3;
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_cannot_apply_refund), this);
		} else if (Constant.submitReturnUrl.equals(requestUrl)) {
			requestState = 3;
			CommonUtils.runInBackground(getResources().getString(
					R.string.tip_cannot_apply_retrun_good), this);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers and the countdown timer before the activity is torn down.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (countDownView != null) {
			countDownView.stopTimer();
		}
		super.onDestroy();
	}

	@Override
	public void onError(String error, String requestUrl) {
		// The error body is parsed as JSON, and its "status" value chooses the message and whether
		// the page reloads.
		if (Constant.refundCauseUrl.equals(requestUrl)) {// 获取详情出错
			if (refreshMode == 10000) {
				showLoadFail();
			}
		} else if (Constant.cancelRefundUrl.equals(requestUrl)) {// 取消申请
			requestState = 3;
			String message = getResources().getString(
					R.string.tip_cancel_refund_fail);
			try {
				JSONObject object = new JSONObject(error);
				if (null != object && object.has("status")) {
					String errorMessage = object.optString("status");
					// Status 1508 or 1509 broadcasts reload, takes the server message if present
					// and reloads; 1501 or 1504 only reloads with the default message.
					if ("1508".equals(errorMessage)
							|| "1509".equals(errorMessage)) {
						CallbackDispatcher.getInstance().dispatchReload();
						CallbackDispatcher.getInstance().dispatchLoad();
						if (object.has("message")) {
							message = object.optString("message");
						}
						onReload();
					} else if ("1501".equals(errorMessage)
							|| "1504".equals(errorMessage)) {
						onReload();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.runInBackground(message, this);
			}
			CommonUtils.runInBackground(message, this);
		} else if (Constant.cancelReturnUrl.equals(requestUrl)) {// 取消退货
			requestState = 3;
			String message = getResources().getString(
					R.string.tip_cancel_return_good_fail);
			try {
				JSONObject object = new JSONObject(error);
				if (null != object && object.has("status")) {
					String errorMessage = object.optString("status");
					// Any status except 1514 shows the server message, or the default when none is
					// sent; every status with a "status" key reloads.
					if (!"1514".equals(errorMessage)) {// 1514 不提示
						if (object.has("message")) {
							message = object.optString("message");
						}
						CommonUtils.runInBackground(message, this);
					}
					onReload();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.runInBackground(message, this);
			}
		} else if (Constant.checkCanRefundUrl.equals(requestUrl)) {// 检查可否退款
			requestState = 3;
			String message = getResources().getString(
					R.string.tip_cannot_apply_refund);
			try {
				JSONObject object = new JSONObject(error);
				// Both keys are required; without them nothing is shown and the page is not
				// reloaded.
				if (null != object && object.has("status")
						&& object.has("message")) {
					// Status 1505 uses the local already-sent tip and 1510 the server message,
					// both broadcasting reload; any other status keeps the default tip.
					if ("1505".equals(object.optString("status"))) {
						message = getResources().getString(
								R.string.tip_already_send);
						CallbackDispatcher.getInstance().dispatchReload();
						CallbackDispatcher.getInstance().dispatchLoad();
					}
					if ("1510".equals(object.optString("status"))) {
						if (object.has("message")) {
							message = object.optString("message");
						}
						CallbackDispatcher.getInstance().dispatchReload();
						CallbackDispatcher.getInstance().dispatchLoad();
					}
					CommonUtils.runInBackground(message, this);
					onReload();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.runInBackground(message, this);
			}
		} else if (Constant.submitReturnUrl.equals(requestUrl)) {// 提交退货申请
			requestState = 3;
			String message = getResources().getString(
					R.string.tip_cannot_apply_retrun_good);
			try {
				JSONObject object = new JSONObject(error);
				// With both keys present the server message replaces the default tip and the page
				// reloads.
				if (null != object && object.has("status")
						&& object.has("message")) {
					message = object.optString("message");
					CommonUtils.runInBackground(message, this);
					onReload();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.runInBackground(message, this);
			}
		} else if (Constant.logisticsSubmitUrl.equals(requestUrl)) {// 提交物流信息
			requestState = 3;
			String message = getResources().getString(
					R.string.tip_submit_fail);
			try {
				JSONObject object = new JSONObject(error);
				if (null != object && object.has("status")) {
					String errorMessage = object.optString("status");
					if (!CommonUtils.isEmpty(errorMessage)) {
						// Only status 1513 with a non-empty message replaces the default
						// submit-failure tip.
						if ("1513".equals(errorMessage) && object.has("message")
								&& !CommonUtils.isEmpty(object.optString("message"))) {
							message = object.optString("message");
						}
					}
				}
				CommonUtils.runInBackground(message, this);
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.runInBackground(message, this);
			}
			// Whatever the error body, the page switches to quiet mode and reloads the detail.
			refreshMode = 10001;
			onReload();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent means a different order, so it replaces the first one and the screen goes
		// back to a full load with the loading screen.
		setIntent(intent);
		showLoading();
		refreshMode = 10000;
		initStatusViews();
		onReload();
	}

	@Override
	public void onSuccess(String response, String requestUrl) {
		try {
			if (Constant.refundCauseUrl.equals(requestUrl)) {// 数据请求成功，刷新界面
				// The parser fills expressCompanies along with the bean. On a first load a null
				// bean shows the fail screen; quiet reloads go straight to rendering.
				afterSaleBean = CollectionParser.parseAfterSale(response, expressCompanies);
				if (refreshMode == 10000) {
					if (null != afterSaleBean) {
						showBody();
						refreshCartCount();
					} else {
						showLoadFail();
					}
				} else {
					refreshCartCount();
				}
			} else if (Constant.cancelRefundUrl.equals(requestUrl)) {// 撤销成功
				requestState = 2;
				CommonUtils.runInBackground(getResources().getString(
						R.string.tip_cancel_refund_success), this);
				CallbackDispatcher.getInstance().dispatchReload();
				CallbackDispatcher.getInstance().dispatchLoad();
				// After a successful cancel, reload and load are broadcast and the detail reloads
				// quietly, without the loading screen.
				refreshMode = 10001;
				onReload();
			} else if (Constant.cancelReturnUrl.equals(requestUrl)) {// 撤销申请提交
				requestState = 2;
				CommonUtils.runInBackground(getResources().getString(
						R.string.tip_cancel_return_good_success), this);
				CallbackDispatcher.getInstance().dispatchReload();
				CallbackDispatcher.getInstance().dispatchLoad();
				refreshMode = 10001;
				onReload();
			} else if (Constant.checkCanRefundUrl.equals(requestUrl)) {// 检查是否可以退款成功
				// A passed refund check opens the apply page with type "1"; a passed return submit
				// opens it with type "2".
				requestState = 2;
				jumpToLogistics("1");
			} else if (Constant.submitReturnUrl.equals(requestUrl)) {
				requestState = 2;
				jumpToLogistics("2");
			} else if (Constant.logisticsSubmitUrl.equals(requestUrl)) {// 物流信息提交成功
				requestState = 2;
				CommonUtils.runInBackground(getResources().getString(
						R.string.tip_submit_success), this);
				// After a successful logistics submit the detail reloads quietly so the new
				// logistics state is drawn.
				refreshMode = 10001;
				onReload();
			}
		} catch (Exception e) {
		}

	}
}
