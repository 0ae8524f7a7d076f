/*
 * Runs the checkout screen. It loads an order preview from the server and shows the address, the
 * totals, and a goods list grouped by payment type and then by merchant, with a buyer-message box
 * for each merchant. It then submits the order and hands online payments to PayDispatcher.
 * onCreate reads either a cart order id or a product, spec and quantity from the Intent and calls
 * onReload, which sends the confirm request. Every reply comes back through onSuccess, onError or
 * onDataEmpty, which branch on the API key. The parsed SubmitOrderBean is shared by the view
 * builders, the fee request and the submit payload, so all of them depend on the confirm response
 * having arrived; the flags submitting, orderCreated and allowBackExit control resubmission and
 * leaving the screen.
 */
package com.cytetor.activity.buy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.MerchantWithPaytypeBean;
import com.cytetor.bean.SubmitOrderBean;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.d.AddressListener;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.SelectionListener;
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.lib.view.OnWalletUseChangeListener;
import com.cytetor.lib.view.OnlineWayView;
import com.cytetor.pay.PayDispatcher;
import com.cytetor.service.UpdateService;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交
 *
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private ScrollView scrollView;
	private TextView totalPriceView;// 总计价格
	private TextView feePriceView;// 包含运费
	private Button submitButton;

	private LinearLayout infoListLayout;// 使用网络获取的数据构成的UI块
	private View addressLayout;// 地址信息
	private TextView noAddressView;// 没有收货地址
	private TextView contactNameView;// 联系人名字
	private TextView contactTelView;// 联系人电话
	private TextView detailAddressView;// 详细地址
	/**
	 * Each entry holds "pay_position" (index of the payment-type group), "merchant_position"
	 * (index within that group) and "edit" (that merchant's message EditText). Entries are only
	 * ever added, never removed, so the list keeps entries from every build of the merchant list.
	 */
	private List<Map<String, Object>> merchantEditList = new ArrayList<Map<String, Object>>();
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	TimedDialogFragment loadingDialog;
	private OnlineWayView onlineWayView;// 在线支付
	
	// 当前订单详情数据
	SubmitOrderBean submitOrderBean;
	
	/**
	 * Any value other than 10000 is handled as a single-product purchase, both when reading extras
	 * and when building requests.
	 */
	private int buyNowType = 10000;// 10000 从购物车进入
	private String specId;
	private String productId;
	private int quantity;
	private String orderId; 
	/**
	 * Set in buildMerchantList when a group's pay type is online, and read by validateOrder and by
	 * onSuccess after submission. Nothing in this class sets it back to false.
	 */
	private boolean hasOnlinePay = false;// 是否有在线支付
	/**
	 * Becomes true on a successful submit response. After that the submit button only shows a tip,
	 * and going back opens the unpaid order list.
	 */
	private boolean orderCreated = false;// 是否创建成功
	/**
	 * onBackPressed does nothing while this is false. It is cleared only for online way 1 after
	 * submission, and restored when paying fails to start or when the activity pauses with the
	 * loading dialog up.
	 */
	private boolean allowBackExit = true;// 是否允许返回退出
	/**
	 * Guards against a double tap starting two submit requests. It is cleared on every submit
	 * failure path but not on success, where orderCreated takes over.
	 */
	private boolean submitting = false;// 是否正在提交
	/**
	 * Comes from the "isLimit" extra. It adds an is_limit spec entry to each good and is passed on
	 * to the payment and result screens.
	 */
	private boolean isLimit = false;

	private Handler handler = new Handler();
	private boolean firstLoad = true;// 是否第一次加载

	/**
	 * The same task is used for the title bar's left button, so that button and the back key can
	 * share behaviour.
	 */
	private Runnable backPressTask = new BackPressTask(this);
	private Runnable clearOrderTask = new ClearOrderTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁止购物车
		setCartIconEnabled(false);
		setShowLoadingFirst(true);

		setContentView(R.layout.activity_submit_order);
		// Registered before onReload, so the title's back action works even while the screen is
		// still loading.
		setLeftClickAction(backPressTask);

		initViews();
		requestQueue = Volley.newRequestQueue(this);
		inflater = LayoutInflater.from(this);
		imageLoader = ImageLoader.getInstance();
		
		// 注册地址修改回调 
		CallbackDispatcher.getInstance().addAddressListener(addressListener);
		// Both listeners are removed in onDestroy; the add and remove calls must stay paired.
		CallbackDispatcher.getInstance().addSelectionListener(selectionListener);
		
		// The dialog is created here but not shown. onClick shows it right before submitOrder, and
		// the submit callbacks dismiss it.
		loadingDialog = DialogFactory.showDialog(10003, "订单提交中...");
		
		// Without extras, buyNowType stays 10000 and orderId stays null, so the confirm request is
		// sent with a null id.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("type")) {
				buyNowType = getIntent().getExtras().getInt("type");
			}
			if (buyNowType == 10000) {// 购物车中进入
				orderId = getIntent().getStringExtra("data");
			} else {// 立即购买
				specId = getIntent().getStringExtra("specid");
				productId = getIntent().getStringExtra("pid");
				quantity = getIntent().getIntExtra("num", 0);
				isLimit = getIntent().getBooleanExtra("isLimit", false);
			}
		}
		// Starts the first confirm request. The rest of the screen is filled in from onSuccess.
		onReload();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTabName(getString(R.string.title_submit_order));
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		feePriceView = (TextView) findViewById(R.id.fee_price);
		submitButton = (Button) findViewById(R.id.submit_order);
		submitButton.setOnClickListener(this);

		infoListLayout = (LinearLayout) findViewById(R.id.info_list);

		// The address widgets are looked up inside the included address_content view, not from the
		// activity root.
		View addressView = findViewById(R.id.address_content);
		noAddressView = (TextView) addressView.findViewById(R.id.no_address);
		noAddressView.setOnClickListener(this);
		addressLayout = addressView.findViewById(R.id.address_layout);
		addressLayout.setOnClickListener(this);
		contactNameView = (TextView) addressView
				.findViewById(R.id.contact_name);
		contactTelView = (TextView) addressView.findViewById(R.id.contact_tel);
		detailAddressView = (TextView) addressView
				.findViewById(R.id.detail_address);
	}

	/**
	 * 更新价格栏信息
	 */
	private void updatePriceViews() {
		// 计算价格
		totalPriceView.setText(new StringBuilder(getResources().getString(R.string.rmb)).append(String.format("%1$.2f", submitOrderBean.getTotalPrice()/100.0+submitOrderBean.getTotalFee())).toString());
		// The total above adds getTotalPrice()/100.0 to the fee without scaling the fee. For
		// example, 15650 with a fee of 6.0 shows "162.50". The line "includes fee" is shown only
		// when the fee is non-zero.
		double fee = submitOrderBean.getTotalFee();
		if (fee == 0.0) {
			feePriceView.setVisibility(View.GONE);
		} else {
			feePriceView.setVisibility(View.VISIBLE);
			feePriceView.setText(String.format(getResources().getString(
					R.string.contain_fee_price), String.format("%1$.2f", fee)));
		}
	}

	/**
	 * 设置地址内容
	 */
	final void updateAddressViews() {
		// No bean yet, or no address in it, shows the "no address" prompt, which opens address
		// editing when tapped.
		if(submitOrderBean == null || submitOrderBean.getUseAddress() == null){
			addressLayout.setVisibility(View.GONE);
			noAddressView.setVisibility(View.VISIBLE);
		}else{
			addressLayout.setVisibility(View.VISIBLE);
			noAddressView.setVisibility(View.GONE);
			AddressBean useAddress = submitOrderBean.getUseAddress();
			contactNameView.setText(new StringBuilder(getResources().getString(R.string.contact_name)).append(useAddress.getContactName()).toString());
			contactTelView.setText(new StringBuilder(getResources().getString(R.string.contact_tel_1)).append(useAddress.getTel()).toString());
			// The address reads province, city and area run together, then a space, then the
			// detail address.
			detailAddressView.setText(new StringBuilder(getResources().getString(R.string.label_address)).append(useAddress.getProvince().getName()).append(useAddress.getCity().getName()).append(useAddress.getArea().getName()).append(" ").append(useAddress.getDetailAddress()).toString());
		}
	}

	/**
	 * 创建底部商品列表
	 */
	private void buildMerchantList() {
		// Clearing first lets this method be called again, after a fee response, without
		// duplicating views.
		infoListLayout.removeAllViews();
		// tempList is the same list object as merchantEditList, so message text typed during the
		// previous build can be copied into the new EditTexts.
		List<Map<String, Object>> tempList = merchantEditList;
		
		int merchantWithPaytypesPosition = 0;
		for(MerchantWithPaytypeBean merchantWithPaytypesBean : submitOrderBean.getMerchantWithPaytypes()){
			// 遍历支付类型
			// 设置支付方式
			String payType = merchantWithPaytypesBean.getPayType();
			// Online pay gets an OnlineWayView; every other pay type gets the cash-on-delivery
			// layout.
			if("ZAIXIANZHIFU".equals(payType)){
				hasOnlinePay = true;
				// A new view is made for each online group, so the field ends up pointing at the
				// last one. validateOrder and onSuccess read that one.
				onlineWayView = new OnlineWayView(this);
				onlineWayView.setOnWalletUseChangeListener(walletUseListener);
				onlineWayView.setWalletBalance(10.0);
				onlineWayView.setToutiaoFastPrice(146.5);
				onlineWayView.setTotalPrice(156.5);
				infoListLayout.addView(onlineWayView);
			}else{
				View payTypeView = inflater.inflate(R.layout.layout_paytype_cashondelivery, null);
				infoListLayout.addView(payTypeView);
			}		
			// Reset for each group, so a merchant is identified by the pair (group index, merchant
			// index), matching the keys used in merchantEditList.
			int merchantsPosition = 0;
			// 遍历商家
			for(MerchantBean merchantsBean:merchantWithPaytypesBean.getMerchants()){
				View infoView = inflater.inflate(R.layout.adapter_submit_order_merchant, null);

				TextView merchantNameView = (TextView) infoView.findViewById(R.id.merchant_name);
				merchantNameView.setText(merchantsBean.getMerchantName());
				// 支付价格
				TextView payPriceView = (TextView) infoView.findViewById(R.id.pay_price);
				// The per-merchant price uses the same rule as the page total. For example, 9900
				// and a fee of 0 show "99.00".
				payPriceView
				.setText(String.format("%1$.2f", merchantsBean.getTotalPrice()/100.0+merchantsBean.getFee()));
				// 获取运费
				TextView feeView = (TextView) infoView.findViewById(R.id.fee);
				TextView feeLabelView = (TextView) infoView.findViewById(R.id.fee_label);
				// Fee fields stay hidden until the address has an id, because fees are only
				// requested for an address with an id.
				if(submitOrderBean.getUseAddress() == null || CommonUtils.isEmpty(submitOrderBean.getUseAddress().getId())){
					feeLabelView.setVisibility(View.GONE);
					feeView.setVisibility(View.GONE);
				}else{
					feeLabelView.setVisibility(View.VISIBLE);
					feeView.setVisibility(View.VISIBLE);
					// A fee of exactly 0 shows the "no fee" text instead of an amount.
					if(merchantsBean.getFee() == 0){
						feeView.setText(getResources().getString(R.string.no_fee));
					}else{
						feeView.setText(new StringBuilder(String.format("%1$.2f", merchantsBean.getFee())).append(getResources().getString(R.string.rmb_1)).toString());
					}
				}
				// 买家留言输入框
				EditText editView = (EditText) infoView.findViewById(R.id.message);
				// Copies text from any earlier entry with the same group and merchant indexes.
				// Since the list contains old entries, text typed before a rebuild survives it.
				if(tempList != null && tempList.size() > 0){	
					for(Map<String,Object> map : tempList){
						if(merchantWithPaytypesPosition == Integer.parseInt(map.get("pay_position").toString()) &&  merchantsPosition == Integer.parseInt(map.get("merchant_position").toString())){
							editView.setText(((EditText)map.get("edit")).getText().toString());
						}
					}
				}
				// The new entry is added after the restore loop, so it cannot match itself during
				// this pass.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pay_position", merchantWithPaytypesPosition);
				map.put("merchant_position", merchantsPosition);
				map.put("edit", editView);
				merchantEditList.add(map);
				
				// 商品UI
				LinearLayout contentView = (LinearLayout) infoView
						.findViewById(R.id.merchant_good_content);
				
				int goodsPosition = 0;
				for(CartGoodsBean cartGoodsBean : merchantsBean.getGoods()){
					View goodView = inflater.inflate(R.layout.adapter_submit_order_good, null);
					ImageView iconView = (ImageView) goodView.findViewById(R.id.goods_icon);
					imageLoader.displayImage(CytetorApplication.resolveUrl(cartGoodsBean.getTopPic()), iconView, CytetorApplication.createSmallImageOptions());
					TextView goodNameView = (TextView) goodView.findViewById(R.id.goods_name);
					goodNameView.setText(cartGoodsBean.getShopping_name());
					TextView specView = (TextView) goodView.findViewById(R.id.spec_name);
					specView.setText(cartGoodsBean.getProperty());
					TextView countView = (TextView) goodView.findViewById(R.id.buy_count);
					countView.setText(new StringBuilder(getResources().getString(R.string.label_count)).append(cartGoodsBean.getSum()).toString());
					TextView salePriceView = (TextView) goodView.findViewById(R.id.sale_price);
					salePriceView.setText(new StringBuilder(getResources().getString(R.string.rmb)).append(cartGoodsBean.getD_price()).toString());
					TextView origPriceView = (TextView) goodView.findViewById(R.id.orgi_price);
					// Adds the strike-through flag to the existing paint flags with OR, keeping
					// the other flags.
					origPriceView.getPaint().setFlags(origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					origPriceView.setText(new StringBuilder(getResources().getString(R.string.rmb)).append(cartGoodsBean.getM_price()).toString());
					
					View lineView = goodView.findViewById(R.id.bottom_line);
					// The divider is hidden only under the last good of a merchant.
					if (goodsPosition == merchantsBean.getGoods().size() - 1) {
						lineView.setVisibility(View.GONE);
					} else {
						lineView.setVisibility(View.VISIBLE);
					}
					contentView.addView(goodView);
					goodsPosition++;
					
				}
				infoListLayout.addView(infoView);
				
				merchantsPosition++;
			}
			merchantWithPaytypesPosition ++;
		}
		firstLoad = false;
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// This assumes validateOrder has already confirmed a usable address. Any exception in the
		// block, such as a null part of the address or a JSON error, goes to the catch, which
		// resets the UI.
		try {
			JSONObject jsonObject = new JSONObject();
			// 用户名
			jsonObject.put("user_name", LoginSession.getNickName(this));
			// 购买类型
			if (buyNowType == 10000) {
				// true means the order comes from the cart (type 10000); false means buy now.
				jsonObject.put("buy_now_not", true);
			} else {
				jsonObject.put("buy_now_not", false);
			}
			// 省，市，地区，收货人，电话，详细地址
			jsonObject.put("province", submitOrderBean.getUseAddress().getProvince().getName());
			jsonObject.put("city", submitOrderBean.getUseAddress().getCity().getName());
			jsonObject.put("area", submitOrderBean.getUseAddress().getArea().getName());
			jsonObject.put("receiver", submitOrderBean.getUseAddress().getContactName());
			// The nickname is sent under both "user_name" and "username".
			jsonObject.put("username", LoginSession.getNickName(this));
			jsonObject.put("mobile", submitOrderBean.getUseAddress().getTel());
			jsonObject.put("details", submitOrderBean.getUseAddress().getDetailAddress());
			jsonObject.put("code", submitOrderBean.getCode());
			// 购物车ids
			String shoppingCartIdsStr = "";
			JSONObject shoppingCartNameObject = new JSONObject();
			JSONObject shoppingCartPaymentObject = new JSONObject();
			JSONObject onlineWayObject = new JSONObject();
			JSONObject specListObject = new JSONObject();
			// Stays null unless some group is not online pay, which decides below whether
			// cash_on_delivery is sent.
			JSONObject onlinePayObject = null;
			
			// 商家
			for(MerchantWithPaytypeBean merchantWithPaytypesBean:submitOrderBean.getMerchantWithPaytypes()){
				for(MerchantBean merchantsBean:merchantWithPaytypesBean.getMerchants()){
					shoppingCartNameObject.put(merchantsBean.getId(), merchantsBean.getMerchantName());
					shoppingCartPaymentObject.put(merchantsBean.getId(), merchantsBean.getFee());
					// 商品
					if(merchantWithPaytypesBean.getPayType().equals("ZAIXIANZHIFU")){
						// 在线付款
						if(onlineWayView != null){
							// The same chosen way is written again for each online merchant, so
							// the last write holds the value from the single onlineWayView field.
							onlineWayObject.put("mode", onlineWayView.getOnlineWayExceptWallet());
						}
						
						JSONObject onlineObject =  new JSONObject();
						for(CartGoodsBean cartGoodsBean:merchantsBean.getGoods()){
							JSONObject goodsObject =  new JSONObject();
							goodsObject.put("pid", cartGoodsBean.getId());
							goodsObject.put("specid", cartGoodsBean.getSpecId());
							goodsObject.put("pname", cartGoodsBean.getShopping_name());
							goodsObject.put("num", cartGoodsBean.getSum());
							// Goods are keyed by product id followed directly by spec id. For
							// example, id 12 with spec 5 gives "125". The same key is used in the
							// spec map below.
							onlineObject.put(new StringBuilder(String.valueOf(cartGoodsBean.getId())).append(cartGoodsBean.getSpecId()).toString(), goodsObject);
						}
						onlineWayObject.put(merchantsBean.getId(), onlineObject);
					}else{
						// 货到付款	
						if(onlinePayObject == null){
							// Created lazily on the first non-online merchant and shared by all
							// later ones.
							onlinePayObject = new JSONObject();
						}
						JSONObject onlineObject =  new JSONObject();
						for(CartGoodsBean cartGoodsBean:merchantsBean.getGoods()){
							JSONObject goodsObject =  new JSONObject();
							goodsObject.put("pid", cartGoodsBean.getId());
							goodsObject.put("specid", cartGoodsBean.getSpecId());
							goodsObject.put("pname", cartGoodsBean.getShopping_name());
							goodsObject.put("num", cartGoodsBean.getSum());
							onlineObject.put(new StringBuilder(String.valueOf(cartGoodsBean.getId())).append(cartGoodsBean.getSpecId()).toString(), goodsObject);
						}
						onlinePayObject.put(merchantsBean.getId(), onlineObject);
					}			
					
					for(CartGoodsBean cartGoodsBean:merchantsBean.getGoods()){
						// Cart ids are joined with commas, and the trailing comma is trimmed
						// below. For example, carts 7 and 9 give "7,9".
						shoppingCartIdsStr += cartGoodsBean.getCartId() + ",";
						// The property text is split on spaces. Each token with a colon adds its
						// left part to names and its right part to values. For example, "color:red
						// size:L" gives ["color","size"] and ["red","L"]; tokens without a colon
						// are skipped.
						String[] array = cartGoodsBean.getProperty().split(" ");
						JSONArray nameJSONArray = new JSONArray();
						JSONArray valueJSONArray = new JSONArray();
						for(int i = 0 ; i < array.length ; i++){
							if(!CommonUtils.isEmpty(array[i])){
								if(array[i].contains(":")){
									nameJSONArray.put(array[i].split(":")[0]);
									valueJSONArray.put(array[i].split(":")[1]);
								}
							}						
						}
						// Limited purchases add one extra pair, name "is_limit" with value "1", to
						// every good's spec.
						if(isLimit){
							nameJSONArray.put("is_limit");
							valueJSONArray.put("1");
						}
						
						JSONObject specObject = new JSONObject();
						specObject.put("name", nameJSONArray);
						specObject.put("value", valueJSONArray);
						
						specListObject.put(new StringBuilder(String.valueOf(cartGoodsBean.getId())).append(cartGoodsBean.getSpecId()).toString(), specObject);
					}
				}
			}
			if(shoppingCartIdsStr.endsWith(",")){
				shoppingCartIdsStr = shoppingCartIdsStr.substring(0, shoppingCartIdsStr.length() - 1);
			}
			// 加入购物车ids
			jsonObject.put("shopping_cart_ids",shoppingCartIdsStr );
			// 在线支付
			if(onlineWayObject != null && !CommonUtils.isEmpty(onlineWayObject.toString())){
				jsonObject.put("online_pay", onlineWayObject);
			}
			// 货到付款
			if(onlinePayObject != null && !CommonUtils.isEmpty(onlinePayObject.toString())){
				// This is added only when at least one group was not online pay, because
				// onlinePayObject is otherwise still null.
				jsonObject.put("cash_on_delivery", onlinePayObject);
			}
			//各个供应商运费
			jsonObject.put("post_payment",shoppingCartPaymentObject);
			//供应商名称
			jsonObject.put("shop_names", shoppingCartNameObject);
			//商品的规格
			jsonObject.put("spec", specListObject);
			
			JSONObject buyerWordsObject = new JSONObject();
			// The stored indexes are turned back into merchant ids through the current bean.
			// Several entries can point to one merchant; put overwrites, so the entry added last,
			// the newest EditText, supplies the text.
			for(Map<String, Object> map:merchantEditList){
				String editMsg = ((EditText) map.get("edit")).getText().toString().trim();
				int firstposition = Integer.parseInt(map.get("pay_position").toString());
				int secondposition = Integer.parseInt(map.get("merchant_position").toString());
				buyerWordsObject.put(submitOrderBean.getMerchantWithPaytypes().get(firstposition).getMerchants().get(secondposition).getId(), editMsg);
			}
			jsonObject.put("buyer_words", buyerWordsObject);
		
			Map<String, String> params = new HashMap<String, String>();
			// The whole payload goes as one string parameter, "jsonarr". The reply returns through
			// this activity's callbacks under the key API_SUBMIT_ORDER.
			params.put("jsonarr", jsonObject.toString());
			Request<String> request = ApiClient.getInstance()
					.createRequestWithCallback(Constant.API_SUBMIT_ORDER, params,this);
			requestQueue.add(request);
			requestQueue.start();
			
		} catch (Exception e) {
			e.printStackTrace();
			submitting = false;
			// show() only queued the dialog; run that so dismiss() finds it added.
			getSupportFragmentManager().executePendingTransactions();
			loadingDialog.dismiss();
			CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail),this);
		}
	}

	/**
	 * 获取运费
	 */
	final void requestOrderFee() {
		// When offline, only a tip is shown and nothing else changes.
		if (!CommonUtils.isNetworkConnected(SubmitOrderActivity.this)) {
			CommonUtils.runInBackground(getString(R.string.tip_no_network),this);
		} else {
			// Without an address id, no request is sent and the current fees stay as they are.
			if(submitOrderBean.getUseAddress() != null && !CommonUtils.isEmpty(submitOrderBean.getUseAddress().getId())){
				JSONObject jsonObject = new JSONObject();
				for(MerchantWithPaytypeBean merchantWithPaytypesBean : submitOrderBean.getMerchantWithPaytypes()){
					if(merchantWithPaytypesBean != null){
						for(MerchantBean merchantsBean:merchantWithPaytypesBean.getMerchants()){
							try {
								JSONArray jsonArray = new JSONArray();
								for(CartGoodsBean cartGoodsBean : merchantsBean.getGoods()){
									// Each good becomes "id_count". For example, id 12 with count
									// 3 gives "12_3". These are grouped in an array under their
									// merchant id.
									jsonArray.put(new StringBuilder(String.valueOf(cartGoodsBean.getId())).append("_").append(cartGoodsBean.getSum()).toString());
								}
								jsonObject.put(merchantsBean.getId(), jsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsonarr", jsonObject.toString());
				// Only the province name is sent with the goods; the response is handled in the
				// API_ORDER_FEE branch of onSuccess.
				params.put("province", submitOrderBean.getUseAddress().getProvince().getName());
				Request<String> request = ApiClient.getInstance().createRequestWithCallback(Constant.API_ORDER_FEE, params, this);
				requestQueue.add(request);
				requestQueue.start();
			}
		}
	}

	/**
	 * 校验订单信息 
	 * 
	 * @return
	 */
	private boolean validateOrder() {
		// Checks run in this order: network, then address id, then the online way. Only the first
		// failure shows its tip.
		if (!CommonUtils.isNetworkConnected(SubmitOrderActivity.this)) {
			CommonUtils.runInBackground(getString(R.string.tip_no_network),this);
			return false;
		} else if (this.submitOrderBean.getUseAddress() == null || CommonUtils.isEmpty(this.submitOrderBean.getUseAddress().getId())) {
			CommonUtils.runInBackground(getString(R.string.tip_input_address_first),this);
			return false;
		} else if (!hasOnlinePay) {
			// Without any online group, there is no payment way to check.
			return true;
		} else {
			if(onlineWayView != null){
				// -1 means no online way other than the wallet is picked. With the wallet checked
				// this is reported as low balance, otherwise as a missing choice. Quick pay (3) has
				// no payer, so it counts as a missing choice, as on the order detail.
				if (onlineWayView.isWalletChecked() && onlineWayView.getOnlineWayExceptWallet() == -1) {
					CommonUtils.runInBackground(getString(R.string.tip_balance_not_enough), this);
					return false;
				} else if (onlineWayView.getOnlineWayExceptWallet() == -1 || onlineWayView.getOnlineWayExceptWallet() == 3) {
					CommonUtils.runInBackground(getString(R.string.tip_select_online_way), this);
					return false;
				} else {
					return true;
				}
			}
			// With an online group but no view created, the order passes.
			return true;
		}
	}

	/**
	 * 创建库存不足的提示弹框参数
	 * 
	 * @return
	 */
	private ConfirmDialogBean buildStockDialogArgs() {
		// Used only for the stock error returned by the submit request.
		ConfirmDialogBean args = new ConfirmDialogBean();
		args.setMessage(getResources().getString(R.string.tip_stock_not_enough_back));
		args.setLeftBtnTip(getResources().getString(R.string.confirm));
		args.setRightBtnTip(getResources().getString(R.string.cancel));
		return args;
	}

	/**
	 * 地址改变的回调
	 */
	private AddressListener addressListener = new SubmitAddressListener(this);
	/**
	 * 是否使用余额切换的回调
	 */
	private OnWalletUseChangeListener walletUseListener = new ToggleVisibilityListener(this);
	/**
	 * 退出订单的回调
	 */
	private SelectionListener selectionListener = new ExitOrderListener(this);
	
	@Override
	protected void onReload() {
		super.onReload();
		// When offline, no request is sent and the no-network view is shown.
		if (!CommonUtils.isNetworkConnected(SubmitOrderActivity.this)) {
			showNoNetwork();
		} else {
			// 请求数据
			Map<String, String> params = new HashMap<String, String>();
			// Cart orders send only the order id; buy now sends spec, product and quantity.
			if (buyNowType == 10000) {
				params.put("id", orderId);
			} else {
				params.put("spec_id", specId);
				params.put("pid", productId);
				params.put("num", new StringBuilder(String.valueOf(quantity)).toString());
			}
			Request<String> request = ApiClient.getInstance().createRequestWithCallback(Constant.API_ORDER_CONFIRM, params, this);
			requestQueue.add(request);
			requestQueue.start();
		}

	}
	/**
	 * 返回监听
	 */
	@Override
	public void onBackPressed() {
		// While false, the back key is ignored completely.
		if (allowBackExit) {
			if (orderCreated) {
				// After an order is created, the unpaid order list is opened before this screen
				// closes.
				ActivityLauncher.openOrderList(this, Constant.OrderTypeEnum.unpayorder.getValue());
			}
			finish();
		}
	}
	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_order:
			// 提交订单
			if (!CommonUtils.isNetworkConnected(SubmitOrderActivity.this)) {
				CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network),this);
			} else if (!orderCreated) {
				// validateOrder runs first, so its tips can still appear while a submit is already
				// running. The submitting flag only blocks a second request.
				if (validateOrder() && !submitting) {
					submitting = true;
					// The dialog is shown before the request is built, so the catch in submitOrder
					// can always dismiss it.
					loadingDialog.show(getSupportFragmentManager(), "");
					submitOrder();
				}
			} else {
				CommonUtils.runInBackground(getString(R.string.tip_aleary_create_order),this);
			}
			break;
		case R.id.no_address:
			// 添加地址
			ActivityLauncher.openEditAddress(this, null, "order");
			break;
		// This layout is visible only when updateAddressViews found an address, so getUseAddress()
		// is non-null here.
		case R.id.address_layout:
			// 切换地址
			ActivityLauncher.openAddressList(this, "order", submitOrderBean.getUseAddress().getId());
			break;
		}
	}
	@Override
	public void onDataEmpty(String key) {
		// An empty confirm reply shows the load-failure page; an empty submit reply undoes the
		// submit state.
		if (Constant.API_ORDER_CONFIRM.equals(key)) {
			showLoadFail();
		} else if (Constant.API_SUBMIT_ORDER.equals(key)) {
			submitting = false;
			loadingDialog.dismiss();
			CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail),this);
		}
		
	}
	@Override
	public void onSuccess(String result, String key) {
		if (Constant.API_ORDER_CONFIRM.equals(key)) {
			submitting = false;
			// 显示请求到的数据
			this.submitOrderBean = CollectionParser.parseSubmitOrder(result);
			// A missing bean, or one without payment-type groups, counts as a load failure,
			// because the renderers below iterate those groups.
			if (submitOrderBean == null || submitOrderBean.getMerchantWithPaytypes() == null || submitOrderBean.getMerchantWithPaytypes().size() < 1) {
				showLoadFail();
			} else {
				showBody();
				// Prices and address are drawn before the list. buildMerchantList sets
				// hasOnlinePay and creates onlineWayView, which later steps read.
				updatePriceViews();
				updateAddressViews();
				buildMerchantList();
			}
		} else if (Constant.API_SUBMIT_ORDER.equals(key)) {
			// Set before any payment starts, so a second tap on submit only shows the "already
			// created" tip.
			orderCreated = true;
			Intent serviceIntent = new Intent(this,UpdateService.class);
			serviceIntent.setAction("action_update_count");
			startService(serviceIntent);
			// dispatchSimple is sent only for cart orders; both buy types send the reload and load
			// events.
			if(buyNowType == 10000){
				CallbackDispatcher.getInstance().dispatchSimple();
			}
			CallbackDispatcher.getInstance().dispatchReload();
			CallbackDispatcher.getInstance().dispatchLoad();
			if (hasOnlinePay) {
				// 根据支付方式决定是否允许返回
				if(onlineWayView.getOnlineWayExceptWallet() == 2){
					allowBackExit = true;
				}else if(onlineWayView.getOnlineWayExceptWallet() == 1){
					allowBackExit = false;
				}
				// Payment info is parsed for the chosen way. Payment starts only when the map has
				// a "string" entry.
				Map<String, Object> map = CollectionParser.parsePayInfo(result, onlineWayView.getOnlineWayExceptWallet());
				if(map != null && map.containsKey("string")){
					// If the payment cannot be started, the dialog is dismissed and back
					// navigation is allowed again so the user can leave.
					if(!PayDispatcher.pay(this, map.get("orderCarId").toString(), onlineWayView.getOnlineWayExceptWallet(), map.get("string").toString(), map.get("onlinePayTotal").toString(), map.get("cashOnDeliveryTotal").toString(),isLimit)){
						if(loadingDialog != null){
							loadingDialog.dismiss();
							allowBackExit = true;
						}
					}
				}
			} else {
				try {
					// Without online pay, the result screen opens only when
					// result.payment_real_amount is non-empty; otherwise the screen stays with the
					// dialog as it was.
					JSONObject json = new JSONObject(result);
					if(json != null && json.has("result")){
						JSONObject object = json.optJSONObject("result");
						if(object != null && object.has("payment_real_amount")){
							String realAmount = object.optString("payment_real_amount");
							if(!CommonUtils.isEmpty(realAmount)){
								ActivityLauncher.openOrderPayResultWithType(this, "0", realAmount, true);
								finish();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if(key.equals(Constant.API_ORDER_FEE)){
			try {
				JSONObject json = new JSONObject(result);
				if(json != null && json.has("result")){
					JSONObject jsonObject = json.optJSONObject("result");
					if(jsonObject != null){
						Iterator<String> iterator = jsonObject.keys();
						// The result object maps merchant ids to fees. Each fee is stored on the
						// matching merchant and summed; ids that match no merchant add nothing.
						// For example, {"m1":6,"m2":0} gives a total of 6.0.
						double totalFee = 0.00;
						while(iterator.hasNext()){
							String merchantId = iterator.next();
							if(!CommonUtils.isEmpty(merchantId)){
								if(submitOrderBean != null && submitOrderBean.getMerchantWithPaytypes().size() > 0){
									for(MerchantWithPaytypeBean merchantWithPaytypesBean : submitOrderBean.getMerchantWithPaytypes()){
										if(merchantWithPaytypesBean != null){
											if(merchantWithPaytypesBean.getMerchants() != null){
												for(MerchantBean merchantsBean:merchantWithPaytypesBean.getMerchants()){
													// The break ends the search within the current group
													// only, so the other groups are still scanned.
													if(merchantsBean.getId().equals(merchantId)){
														double fee = jsonObject.optDouble(merchantId);
														merchantsBean.setFee(fee);
														totalFee += fee;
														break;
													}
												}
											}
										}
									}
								}
							}
						}
						// Replaces the page fee with the sum from this response, so merchants
						// missing from the response do not count toward the total.
						submitOrderBean.setTotalFee(totalFee);
						// The list is rebuilt so the per-merchant fee rows, now visible, show the
						// new fees, and typed messages are carried over through merchantEditList.
						buildMerchantList();
						updatePriceViews();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}	
	}
	@Override
	public void onError(String error, String key) {
		// 请求数据
		if (Constant.API_ORDER_CONFIRM.equals(key)) {
			// A failed confirm request shows the load-failure page.
			submitting = false;
			showLoadFail();
		} else if (Constant.API_SUBMIT_ORDER.equals(key)) {// 提交数据
			submitting = false;			
			loadingDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(error);
				if(jsonObject != null && jsonObject.has("status")){
					// The error body is parsed as JSON. If it has no "status", nothing is shown
					// beyond the dismissed dialog.
					if("1005".equals(jsonObject.optString("status"))){
						// 库存不足
						TimedDialogFragment dialogFragment = DialogFactory.showDialog(
								10002,buildStockDialogArgs());
						// When this dialog is dismissed, clearOrderTask runs.
						dialogFragment.setDismissAction(clearOrderTask);
						dialogFragment.show(getSupportFragmentManager(), "");
					}else if("1021".equals(jsonObject.optString("status"))){
						// For 1021, a tip is always shown. The result screen opens, and this one
						// closes, only when message.result exists; missing fields are passed as
						// empty strings.
						CommonUtils.runInBackground(getResources().getString(R.string.tip_pay_net),this);
						if (jsonObject.has("message")) {
							JSONObject msgObject = jsonObject.optJSONObject("message");
							if (msgObject != null && msgObject.has("result")) {
								JSONObject resultObject = msgObject.optJSONObject("result");
								ActivityLauncher.openOrderPayResultWithLimit(this, (resultObject != null && resultObject.has("orderCarId")) ? resultObject.optString("orderCarId") : "", (resultObject != null && resultObject.has("onlinePayTotal")) ? resultObject.optString("onlinePayTotal") : "",isLimit);
								finish();
							}
						}
					}else if("1020".equals(jsonObject.optString("status"))){
						// The limit message is formatted with the number 1.
						CommonUtils.runInBackground(String.format(getResources().getString(R.string.tip_cannot_buy_limit), Integer.valueOf(1)),this);
					}else{
						// Any other status falls back to the generic submit-failure tip.
						CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail),this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not valid JSON also gets the generic failure tip.
				CommonUtils.runInBackground(getResources().getString(R.string.tip_submit_fail),this);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// If the activity is paused while the loading dialog is up, ReloadPageTask is posted to
		// run 300 ms later on this activity's handler, and back navigation is allowed again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			handler.postDelayed(new ReloadPageTask(this), 300);
			allowBackExit = true;
		}
	}
	@Override
	protected void onDestroy() {
		// Stopping the queue and removing the listeners registered in onCreate keeps this finished
		// activity from getting further responses or dispatcher callbacks.
		requestQueue.stop();
		CallbackDispatcher.getInstance().removeAddressListener(addressListener);
		CallbackDispatcher.getInstance().removeSelectionListener(selectionListener);
		super.onDestroy();
	}
}
