/*
 * Shows an online payment panel with a wallet toggle and three pay-way check boxes, and reads back
 * the user's choice. The view inflates one layout and wires row and check-box clicks, the wallet
 * switch and the service link to listener objects that are given this view. Those listeners may
 * use the package-private fields and the final set*Checked methods. The three setters let at most
 * one pay way stay checked. setToutiaoFastPrice and setWalletBalance format a number into a
 * resource string and colour the number red.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytetor.R;

public class OnlineWayView extends FrameLayout {
	Context context;
	ToggleButton walletSwitch;
	TextView usedWalletTipView;
	TextView customServiceView;
	private TextView notificationStateView;
	private TextView toutiaoPriceView;
	boolean walletUsed = false;
	private CheckBox toutiaoCheckBox;
	private CheckBox aliCheckBox;
	private CheckBox wxCheckBox;
	double totalPrice;
	OnWalletUseChangeListener onWalletUseChangeListener;
	private View.OnClickListener wayClickListener = new PayWayClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new WalletSwitchListener(this);
	private double toutiaoFastPrice;
	double walletBalance;
	private OnClickListener customServiceClickListener = new CustomServiceClickListener(this);

	public OnlineWayView(Context context) {
		super(context);
		// The context must be stored before initViews, which inflates the layout with it.
		this.context = context ;
		initViews() ;
	}

	public OnlineWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initViews() ;
	}

	public OnlineWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		initViews() ;
	}
	
	private void initViews() {
		// Inflating with a null parent drops the root's layout params from the XML, so addView
		// gives the root default FrameLayout params.
		View layout= LayoutInflater.from(context).inflate(R.layout.layout_paytype_online, null);
		walletSwitch = (ToggleButton) layout.findViewById(R.id.switch_wallet) ;
		walletSwitch.setOnCheckedChangeListener(checkedChangeListener) ;
		notificationStateView = (TextView) layout.findViewById(R.id.tv_notifaction_state) ;
		usedWalletTipView = (TextView) layout.findViewById(R.id.tip_used_wallet) ;
		toutiaoPriceView = (TextView) layout.findViewById(R.id.toutiao_price) ;
		// The local is reused for the ali and wx rows, and each row and its check box share the
		// same click listener.
		View toutiaoLayout = layout.findViewById(R.id.taotiao_layout) ;
		toutiaoLayout.setOnClickListener(wayClickListener) ;
		toutiaoCheckBox = (CheckBox) layout.findViewById(R.id.cb_toutiao) ;
		toutiaoCheckBox.setOnClickListener(wayClickListener) ;
		toutiaoLayout = layout.findViewById(R.id.ali_layout) ;
		toutiaoLayout.setOnClickListener(wayClickListener) ;
		aliCheckBox = (CheckBox) layout.findViewById(R.id.cb_ali) ;
		aliCheckBox.setOnClickListener(wayClickListener) ;
		toutiaoLayout = layout.findViewById(R.id.wx_layout) ;
		toutiaoLayout.setOnClickListener(wayClickListener) ;
		wxCheckBox = (CheckBox) layout.findViewById(R.id.cb_wx) ;
		wxCheckBox.setOnClickListener(wayClickListener) ;
		customServiceView = (TextView) layout.findViewById(R.id.custom_service);
		// adds underline to the existing paint flags
		customServiceView.getPaint().setFlags(customServiceView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		customServiceView.setOnClickListener(customServiceClickListener);
		addView(layout) ;
	}
	
	/**
	 * Passing false clears all three boxes, because the other two are always set false.
	 */
	final void setAliChecked(boolean checked) {
		toutiaoCheckBox.setChecked(false) ;
		aliCheckBox.setChecked(checked) ;
		wxCheckBox.setChecked(false) ;
		
	}
	
	final void setToutiaoChecked(boolean checked) {
		toutiaoCheckBox.setChecked(checked) ;
		aliCheckBox.setChecked(false) ;
		wxCheckBox.setChecked(false) ;
		
	}
	
	final void setWxChecked(boolean checked) {
		toutiaoCheckBox.setChecked(false) ;
		aliCheckBox.setChecked(false) ;
		wxCheckBox.setChecked(checked) ;
		
	}
	
	public boolean isWalletChecked() {
		return walletSwitch.isChecked() ;
	}
	
	// 3 = toutiao fast pay, 1 = alipay, 2 = weixin, -1 = none
	public int getOnlineWayExceptWallet() {
		// The wallet switch is not counted, and if several boxes were checked the order makes
		// toutiao win, then ali, then wx.
		return (toutiaoCheckBox.isChecked()) ? 3 :
			    (aliCheckBox.isChecked())? 1 :
			    (wxCheckBox.isChecked()) ? 2:-1 ;
	}
	
	public void setOnWalletUseChangeListener(OnWalletUseChangeListener onWalletUseChangeListener) {
        this.onWalletUseChangeListener = onWalletUseChangeListener;
    }
	
	/**
	 * A value other than 1, 2 or 3, such as -1, leaves the boxes as they are rather than clearing
	 * them.
	 */
	public void setOnlineWayExceptWallet(int way) {
		if (way == 1) {
			setAliChecked(true);
		} else if (way == 2) {
			setWxChecked(true);
		} else if (way == 3) {
			setToutiaoChecked(true) ;
		} 
	}
	
	/**
	 * Only stores the value; this class shows no read of it.
	 */
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public void setToutiaoFastPrice(double toutiaoFastPrice) {
		this.toutiaoFastPrice = toutiaoFastPrice;
		String fastPrice = context.getResources().getString(R.string.pay_way_toutiao_fast) ;
		// Concatenating with an empty string formats the double through Double.toString, so 5
		// becomes "5.0".
		String wholePrice = String.format(fastPrice, toutiaoFastPrice+"");
        SpannableStringBuilder builder = new SpannableStringBuilder(wholePrice);
        ForegroundColorSpan  take = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The red span starts at a fixed index 8, so the format string must put the number there;
        // for 12.5 the text "12.5" has length 4 and the span covers indexes 8 to 12.
        builder.setSpan(take, 8, (8+String.valueOf(toutiaoFastPrice).length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toutiaoPriceView.setText(builder);
	}
	
	/**
	 * When the state actually changes, the switch calls its OnCheckedChangeListener, the same as
	 * when the user taps it.
	 */
	public void setUsedWallet(boolean use) {
		walletSwitch.setChecked(use);
	}
	
	public void setWalletBalance(double walletBalance) {
		this.walletBalance = walletBalance;
		String usedPrice = context.getResources().getString(R.string.used_wallet_price) ;
		String wholePrice = String.format(usedPrice, walletBalance+"");
        SpannableStringBuilder builder = new SpannableStringBuilder(wholePrice);
        ForegroundColorSpan  take = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The span here starts at index 9; for a balance of 30.0 it covers indexes 9 to 13.
        builder.setSpan(take, 9, (9+String.valueOf(walletBalance).length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
         notificationStateView.setText(builder);
    
	}
}
