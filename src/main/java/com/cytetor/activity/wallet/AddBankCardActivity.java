/*
 * First step of adding a bank card: collects a card number in a number-only field with a custom
 * keyboard attached, and passes it to IdentityInfoActivity under the bankcardnum extra once it
 * passes a length check. The back key and taps on other views close that keyboard first, so back
 * reaches the base handling only when the keyboard is already hidden. onCreate must set the layout
 * before initStatusViews, which looks up both views.
 */
package com.cytetor.activity.wallet;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.lib.keyboard.KeyboardEditText;
import com.cytetor.util.ToastUtils;

public class AddBankCardActivity extends BaseActivity {
	private String payForCard, payForWallet;
	private KeyboardEditText bankCardNumEdit;
	private int pendingStep = 1;


	private void initStatusViews() {
		bankCardNumEdit = KeyboardEditText.class.cast(findViewById(R.id.addbankcard_iv_bankcardnum));
		bankCardNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		KeyboardView keyboardView = (KeyboardView)findViewById(R.id.addbankcard_keyboard_view);
		bankCardNumEdit.setKeyboardView(keyboardView);
	}

	@Override
	public void onBackPressed() {
		// The field is null until initStatusViews has run, so this check lets back work even then.
		if (bankCardNumEdit!=null) {
			if (bankCardNumEdit.isKeyboardShown()) {
				bankCardNumEdit.hideKeyboard();
				return;
			}
		}
		super.onBackPressed();
	}

	public void onClick_AddBankCard(View view){
		int id = view.getId();
		switch (id) {
			case R.id.addbankcard_iv_next:
				String bankCardNum = bankCardNumEdit.getText().toString().trim();
				// Only the trimmed length is checked, with no digit or checksum test: 13
				// characters shows a toast and stays here, while 14 or more moves on.
				if (bankCardNum.length() < 14) {
					ToastUtils.showToastSafely(this, "请输入正确的银行卡卡号");
					break;
				}
				Intent intent = new Intent();
				intent.setClass(this, IdentityInfoActivity.class);
				intent.putExtra("bankcardnum", bankCardNum);
				startActivity(intent);
				break;
			default:
				// 点击输入框以外的区域时收起键盘
				if (id != R.id.addbankcard_iv_bankcardnum && bankCardNumEdit.isKeyboardShown()) {
					bankCardNumEdit.hideKeyboard();
					// Making the tapped view focusable lets it take focus away from the card
					// field.
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_addbankcard);
		setTabName("添加银行卡");
		Intent intent = getIntent();
		payForCard = intent.getStringExtra("payforcard");
		payForWallet = intent.getStringExtra("payforwallet");
		initStatusViews();
	}
	
	

}
