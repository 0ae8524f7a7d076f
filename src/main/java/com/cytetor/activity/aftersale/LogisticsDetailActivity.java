/*
 * Shows the tracking details of one shipment. onCreate sets up the list and its adapter, reads the
 * tracking code ("data") and expressCompanyId from the intent, then onReload posts both to the
 * logistics detail URL. onSuccess parses the reply, and only a bean with a non-empty logistics
 * number shows the body and fills the company, number, phone and progress list. An empty reply, an
 * error, or a missing number all show the load-fail screen.
 */
package com.cytetor.activity.aftersale;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.adapter.LogisticsAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.aftersale.LogisticsBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.Map;

/** 物流信息列表 */
public class LogisticsDetailActivity extends BaseActivity implements
		ResultCallback {
	private RequestQueue requestQueue;// 请求队列
	private String orderCode;// 查询编号
	private String expressCompanyId;// 快递公司id
	private ListView logisticsList;// 物流进度列表
	private LogisticsAdapter logisticsAdapter;// 物流列表适配器
	LogisticsBean logisticsInfo;// 物流信息实体类
	private View.OnClickListener telClickListener = new LogisticsDetailClickListener(
			this);// 拨打电话

	/** 初始化物流信息 */
	private void initStatusViews() {
		// The guard lets a call before any successful parse leave the views untouched.
		if (null != logisticsInfo) {
			((TextView) findViewById(R.id.logistics_company)).setText(logisticsInfo
					.getExpressCompany());
			((TextView) findViewById(R.id.logistics_no)).setText(logisticsInfo
					.getLogisticsNo());
			TextView contactTel = (TextView) findViewById(R.id.contact_tel);
			contactTel.setText(logisticsInfo.getExpressTel());
			contactTel.setOnClickListener(telClickListener);
			// The underline flag is OR-ed in, so the paint's existing flags are kept.
			contactTel.getPaint().setFlags(
					contactTel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			((TextView) findViewById(R.id.custem_tel))
					.setOnClickListener(telClickListener);
			// Hands the progress entries to the adapter so the list can draw them.
			logisticsAdapter.setData(logisticsInfo.getProgresses());
		}
	}

	@Override
	protected void onReload() {
		Map<String, String> container = new HashMap<String, String>();
		// Posts the company id and tracking code from the intent; both stay null if their extras
		// were absent.
		container.put("company_id", expressCompanyId);
		container.put("code", orderCode);
		requestQueue.add(ApiClient.getInstance().createRequestWithCallback(
				Constant.logisticsDetailUrl, container, this));
		requestQueue.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(true);
		setContentView(R.layout.activity_logistics_detail);
		requestQueue = Volley.newRequestQueue(this);

		setTabName(getResources().getString(
				R.string.title_logistics));
		logisticsList = (ListView) this.findViewById(R.id.logistics_list);
		// A ColorDrawable of colour 0 is fully transparent, so pressed rows show no highlight.
		logisticsList.setSelector(new ColorDrawable(0));
		logisticsAdapter = new LogisticsAdapter(this);
		logisticsList.setAdapter(logisticsAdapter);
		if (getIntent() != null) {
			if (getIntent().hasExtra("data")) {
				orderCode = getIntent().getStringExtra("data");
			}
			if (getIntent().hasExtra("expressCompanyId")) {
				expressCompanyId = getIntent().getStringExtra("expressCompanyId");
			}
		}
		// Runs last, after the adapter is attached and the intent fields are read, because the
		// reply handler fills both.
		onReload();
	}

	@Override
	public void onDataEmpty(String requestUrl) {
		showLoadFail();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the activity is torn down.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onError(String error, String requestUrl) {
		showLoadFail();
	}

	@Override
	public void onSuccess(String response, String requestUrl) {
		logisticsInfo = CollectionParser.parseLogistics(response);
		// A parsed bean is not enough: it also needs a non-empty logistics number, or the fail
		// screen is shown.
		if (null != logisticsInfo
				&& !CommonUtils.isEmpty(logisticsInfo.getLogisticsNo())) {
			showBody();
			initStatusViews();
		} else {
			showLoadFail();
		}
	}
}
