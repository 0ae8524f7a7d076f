/*
 * Shows a paged, pull-to-refresh expandable list of orders, filtered by the type string in the
 * intent's "data" extra. onReload asks UpdateService to update counts and requests page 0.
 * loadOrderPage maps orderType to an OrderTypeEnum, sets the tab title and posts a request through
 * the activity's own Volley queue, with results going to OrderListDataCallback. The activity
 * registers itself with CallbackDispatcher as the reload listener so other screens can trigger
 * onReload, and unregisters on destroy. initTitleBar posts message 8001 to OrderListHandler, which
 * resets paging and selection and reloads page 0.
 */
package com.cytetor.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.adapter.OrderCartListAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.ReloadListener;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableExpandableListView;
import com.cytetor.service.UpdateService;
import com.cytetor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderListActivity extends BaseActivity implements ReloadListener{

	/** 刷新列表标记 */
	private final int refreshMessage = 8001;
	
	/** 接口请求对象 */
	private ApiClient orderRequestManager;

	/** 刷新列表Handler */
	private Handler refreshHandler = new OrderListHandler(this, Looper.getMainLooper());
	
	//视图控件
	PullToRefreshLayout refreshLayout;
	PullableExpandableListView listView;
	OrderCartListAdapter adapter;
	private RelativeLayout emptyLayout;
	
	//数据模型
	String orderType;
	ArrayList<OrderCartBean> cartList;
	/**
	 * Reset to 0 only by loadOrderPage(0) and OrderListHandler; other page indexes leave it to the
	 * caller.
	 */
	int pageNo = 0;
	private Constant.OrderTypeEnum currentOrderType;
	/**
	 * -1 is the reset value that initStatusViews and OrderListHandler both set.
	 */
	int selectedPosition = -1;
	boolean loadingMore = false;
	boolean autoLoad = true;
	public HashMap<Integer, Long> lastRequestTimes = new HashMap<Integer, Long>();
	
	private RequestQueue requestQueue;
	
	private PullRefreshListener refreshListener = new OrderListRefreshListener(this);
	
	private ResultCallback dataCallback = new OrderListDataCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(true);
		setContentView(R.layout.activity_order_list);
		requestQueue = Volley.newRequestQueue(this);
		orderRequestManager = ApiClient.getInstance();
		// From here, CallbackDispatcher.dispatchReload calls this activity's onReload until
		// onDestroy clears it.
		CallbackDispatcher.getInstance().setReloadListener(this);
		orderType = getIntent().getStringExtra("data");
		// onReload runs before initStatusViews because loadOrderPage sets currentOrderType, which
		// the adapter is built with.
		onReload();
		initStatusViews();
	}
	
	@Override
	protected void onDestroy() {
		// Stops queued network work and drops the reload registration before the activity is torn
		// down.
		if(requestQueue!=null) requestQueue.stop();
		CallbackDispatcher.getInstance().clearReloadListener();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent only swaps orderType and reloads; the list views and adapter built in
		// onCreate are kept.
		orderType = intent.getStringExtra("data");
		showLoading();
		onReload();
	}
	
	/**
	 * 设置空列表视图
	 */
	private void initEmptyView(){
		ImageView imageView = (ImageView) findViewById(R.id.empty_icon);
		imageView.setImageResource(R.drawable.ic_orderlist_null);
		
		TextView textView = (TextView) findViewById(R.id.empty_tip);
		textView.setText(getResources().getString(R.string.tip_order_none));
		
		Button button = (Button) findViewById(R.id.empty_btn);
		button.setText(getResources().getString(R.string.btn_to_home));
		button.setOnClickListener(new OrderListClickListener(this));
	}
	
	/**
	 * Builds a JSON POST through ApiClient whose response goes to dataCallback, then adds it to
	 * this activity's queue.
	 */
	public void enqueueRequest(Context context,String requestUrl,Map<String, String> params){
		requestQueue.add(orderRequestManager.createJsonPostRequestWithCallback(requestUrl, params,
				dataCallback));
		requestQueue.start();
	}
	
	public void loadOrderPage(final int index){
		// Only page 0 resets pageNo. For example, loadOrderPage(2) sends page=2 and size=15 and
		// leaves pageNo unchanged.
		if(index==0) pageNo = index;
		Map<String, String> params = new HashMap<String, String>(2);
		params.put("page", String.valueOf(index));
		params.put("size", String.valueOf(15));
		// orderType is matched against each enum value ignoring case. No match, including a null
		// orderType, sends no request and leaves the title unchanged.
		for(Constant.OrderTypeEnum enums : Constant.OrderTypeEnum.values()){
			if(enums.getValue().equalsIgnoreCase(orderType)) {
				switch (enums) {
				case allorder:
					setTabName(Constant.OrderTypeEnum.allorder.getText());
					currentOrderType = Constant.OrderTypeEnum.allorder;
					enqueueRequest(this, Constant.allOrderListUrl, params);
					break;
				case unpayorder:
					setTabName(Constant.OrderTypeEnum.unpayorder.getText());
					currentOrderType = Constant.OrderTypeEnum.unpayorder;
					enqueueRequest(this, Constant.waitPaymentListUrl, params);
					break;
				case deliveredorder:
					setTabName(Constant.OrderTypeEnum.deliveredorder.getText());
					currentOrderType = Constant.OrderTypeEnum.deliveredorder;
					enqueueRequest(this, Constant.waitCargoListUrl, params);
					break;
				case aftersalesorder:
					setTabName(Constant.OrderTypeEnum.aftersalesorder.getText());
					currentOrderType = Constant.OrderTypeEnum.aftersalesorder;
					enqueueRequest(this, Constant.afterListUrl, params);
					break;	
				default:
					break;
				}	
				// Stops after the first matching enum value.
				break;
			}		
		}
	}

	/**
	 * Tells UpdateService to refresh counts, then requests the first page.
	 */
	@Override
	public void onReload() {
		
		//通知服务更新数量
		Intent intent = new Intent(this, UpdateService.class);
		intent.setAction("action_update_count");
		startService(intent);
		loadOrderPage(0);
	}
	
	public void initStatusViews(){
		selectedPosition = -1;
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);
		listView = (PullableExpandableListView)findViewById(R.id.goods_order_list);
		listView.setPullableType(2);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_list_empty);
		// With an empty view set, the list shows emptyLayout whenever the adapter has no items.
		listView.setEmptyView(emptyLayout);
		initEmptyView();
		// The adapter takes currentOrderType as left by the most recent loadOrderPage call.
		adapter = new OrderCartListAdapter(this, currentOrderType);
		listView.setAdapter(adapter);
		
		listView.setOnGroupClickListener(new OrderGroupClickListener(this));
		listView.setOnChildClickListener(new OrderChildClickListener(this));
	}

	/**
	 * Instead of building a title bar, this posts the refresh message, so the page-0 reload runs
	 * on a later main-loop pass.
	 */
	@Override
	public void initTitleBar(){
		if(refreshHandler != null){
			refreshHandler.sendEmptyMessage(refreshMessage);
		}
	}
}
