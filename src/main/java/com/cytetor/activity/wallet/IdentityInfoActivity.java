/*
 * Second step of adding a bank card: shows the card number from AddBankCardActivity, queries the
 * card's bank details as soon as the screen opens, and on the next button builds a signed payment
 * order and passes it to SecurePayer. Both requests are given the same PayResultHandler, created
 * in a field initializer before onCreate runs. That handler writes into bankBinText and
 * agreementNo, so initTitleBar must run before the query to have bankBinText set.
 */
package com.cytetor.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.pay.llpay.Md5Signer;
import com.cytetor.pay.llpay.PayOrder;
import com.cytetor.pay.llpay.PayRequestClient;
import com.cytetor.pay.llpay.PayUtils;
import com.cytetor.pay.llpay.SecurePayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityInfoActivity extends BaseActivity {
	private String bankCardNum;
	private String payForCard, payForWallet;
	private int pendingStep = 1;
	/**
	 * Built during construction, before onCreate, and kept for both outgoing requests.
	 */
	private Handler resultHandler = initStatusViews();
	TextView bankBinText;
	String agreementNo;
	private void initTitleBar() {
		TextView bankCardText = (TextView)findViewById(R.id.identity_tv_bankcardnum);
		bankCardText.setText(bankCardNum);
		bankBinText = (TextView)findViewById(R.id.identity_tv_bankcardbin);
	}

	private PayOrder refreshCartCount() {
		// One timestamp serves as both order number and order time, so two orders built within the
		// same second share a number.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

		PayOrder payOrder = new PayOrder();
		payOrder.setBusi_partner("101001");
		payOrder.setNo_order(timeStamp);
		payOrder.setDt_order(timeStamp);
		payOrder.setName_goods("龙禧大酒店中餐厅：2-3人浪漫套餐X1");
		payOrder.setNotify_url("http://beta.notify.example/pay/LianlianPay/Notify.aspx");
		payOrder.setSign_type("MD5");
		payOrder.setValid_order("100");
		payOrder.setUser_id(LoginSession.getUid(this));
		payOrder.setId_no("110101199001010000");
		payOrder.setAcct_name("张三");
		payOrder.setMoney_order("0.01");
		payOrder.setCard_no(bankCardNum);
		payOrder.setFlag_modify("1");
		payOrder.setRisk_item(buildRiskItem());
		payOrder.setOid_partner("YOUR_OID_PARTNER");
		// The signature covers content built from the fields set above, so setSign comes last; a
		// field set after signing would sit outside the signed content.
		String jsonParam = PayUtils.buildSignContent(payOrder);
		String sign = Md5Signer.getInstance().sign(jsonParam, "YOUR_MD5_KEY");
		payOrder.setSign(sign);
		return payOrder;
	}

	private String buildRiskItem() {
		JSONObject jsRiskItem = new JSONObject();
		try {
			// 用户注册绑定的手机号
			jsRiskItem.put("user_info_bind_phone", "13800000000");
			
			// 用户注册时间
			jsRiskItem.put("user_info_dt_register", "201407251110120");
			
			// 购买商品类型
			jsRiskItem.put("frms_ware_category", "4.0");
			
			jsRiskItem.put("request_imei", "1122111221");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsRiskItem.toString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_identityinfo);
		setTabName("验证身份信息");
		Intent intent = getIntent();
		bankCardNum = intent.getStringExtra("bankcardnum");
		payForCard = intent.getStringExtra("payforcard");
		payForWallet = intent.getStringExtra("payforwallet");
		initTitleBar();
		queryBankCardBin(bankCardNum);
	}

	private void queryBankCardBin(String bankCardNum) {
		try {
			//待签名字符串
			StringBuffer verifyBuffer = new StringBuffer();
			// The string to sign joins the three fields as key=value pairs with & in alphabetical
			// key order, and the same values go into the JSON below; changing one side without the
			// other breaks the signature.
			verifyBuffer.append("card_no=" + bankCardNum);
			verifyBuffer.append("&oid_partner=" + "YOUR_OID_PARTNER");
			verifyBuffer.append("&sign_type=" + "MD5");
			String sign = Md5Signer.getInstance().sign(verifyBuffer.toString(), "YOUR_MD5_KEY");
			JSONObject json = new JSONObject();
			json.put("sign", sign);
			json.put("sign_type", "MD5");
			json.put("oid_partner", "YOUR_OID_PARTNER");
			json.put("card_no", bankCardNum);

			PayRequestClient cardbin = new PayRequestClient(this);
			cardbin.send(json.toString(), "https://yintong.com.cn/traderapi/bankcardquery.htm", resultHandler );

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick_AddBankCard(View view){
		int id = view.getId();
		switch (id) {
			case R.id.addbankcard_iv_next:
				// Each click builds a fresh order, with a new timestamp and signature, then turns
				// it into the JSON string SecurePayer takes.
				PayOrder payOrder = refreshCartCount();
				String req = PayUtils.toJsonString(payOrder);
				new SecurePayer().pay(req, resultHandler, 1, this, false);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs from the resultHandler initializer, while the activity is still being constructed, so
	 * it must not touch views.
	 */
	private Handler initStatusViews() {
		PayResultHandler handler = new PayResultHandler(this);
		return handler;
	}
}
