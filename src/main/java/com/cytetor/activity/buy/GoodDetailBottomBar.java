/*
 * Builds and drives the goods detail bottom bar by inflating its layout and switching between a
 * snap-up button, an add-to-cart/buy-now layout, and a countdown with a remind button, based on
 * the goods record. setGoodsInfo must run before updateState, showCountDown, showAddCart,
 * showSaleOut or showSoldOut, because each of them reads goods. Taps on buy-now, add-cart and
 * remind become message codes 100003, 100002 and 100005 on the shared handler, and the end of the
 * countdown sends 100004 through BottomBarCountOverListener. The snap-up button opens the goods
 * shopping URL in a web view directly.
 */
package com.cytetor.activity.buy;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cytetor.R;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.view.ActionCallback;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class GoodDetailBottomBar implements View.OnClickListener {

	/**
	 * Inflated without a parent, so the caller adds it to its own layout through getView.
	 */
	private View rootView;
	private Context context;
	private CountDownTextView countDownView;

	private Button addCartButton;
	private Button nowBuyButton;
	private Button snapUpButton;
	private Button remindButton;

	private View operatorLayout;

	private GoodsBean goods;
	
	/**
	 * Package-private so BottomBarCountOverListener can post to it; every message code this bar
	 * sends goes through this handler.
	 */
	Handler handler;

	public GoodDetailBottomBar(Context cxt, Handler h) {
		context = cxt;
		handler = h;

		rootView = LayoutInflater.from(cxt).inflate(
				R.layout.layout_good_detail_bottombar, null);
		// Gives the root its own click listener, so taps on the bar's background are consumed
		// here.
		rootView.setOnClickListener(new EmptyClickListener(this));
		
		countDownView = (CountDownTextView) rootView
				.findViewById(R.id.remind_count_down);
		remindButton = (Button) rootView.findViewById(R.id.setting_remind);
		remindButton.setOnClickListener(this);

		snapUpButton = (Button) rootView.findViewById(R.id.to_snap_up);
		snapUpButton.setOnClickListener(this);

		operatorLayout = rootView.findViewById(R.id.operator_good_bottom);
		addCartButton = (Button) rootView.findViewById(R.id.add_cart);
		addCartButton.setOnClickListener(this);

		nowBuyButton = (Button) rootView.findViewById(R.id.now_buyer);
		nowBuyButton.setOnClickListener(this);
		
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * whenever showCountDown is called.
	 */
	private ActionCallback countOverListener = new BottomBarCountOverListener(this);

	//直接跳转到抢购的操作栏，注意自营商品是没有加入购物车和立即购买的
	private void showSnapUpButton() {
		snapUpButton.setVisibility(View.VISIBLE);
		// Hides the whole add-cart/buy-now layout; unlike showSaleOut, it leaves the snap-up
		// button's background, text and clickability as they were.
		operatorLayout.setVisibility(View.GONE);
	}

	//显示倒计时按钮
	public void showCountDown() {
		// Clears the other two layouts so only the countdown and the remind button show; a later
		// updateState hides those two again.
		snapUpButton.setVisibility(View.GONE);
		operatorLayout.setVisibility(View.GONE);

		// The 1000L factor used below keeps the start-time product in long arithmetic, so a start
		// time of 1,500,000,000 gives 1,500,000,000,000 without int overflow.
		countDownView.setVisibility(View.VISIBLE);
		//设置显示天数，这里设置为自动判断
		countDownView.setShowDay(CountDownTextView.ShowDay.AUTO);
		//显示的文字
		countDownView.setValueBeforeTime(context.getResources().getString(
				R.string.to_snap_up_count_down));
		//设置倒计时到点时间
		countDownView.setLimitTime(goods.getStart_time() * 1000L);
		//注意，倒计时到点的时候的callback
		countDownView.setCountOverCallBack(countOverListener);

		remindButton.setVisibility(View.VISIBLE);
		// The remind button takes its initial reminded or not-reminded look from the goods record.
		setRemindState(goods.isRemind());
	}

	public void setGoodsInfo(GoodsBean g) {
		goods = g;
	}

	//是否预约过了
	public void setRemindState(boolean isRemind) {
		// When a reminder is already set, the button is greyed and made unclickable so it sends no
		// further 100005 messages; otherwise it is red and clickable.
		if (isRemind) {
			remindButton.setBackgroundResource(R.drawable.bg_reminded);
			remindButton.setText(context.getResources().getString(
					R.string.reminded));
			remindButton.setClickable(false);
		} else {
			remindButton.setBackgroundResource(R.drawable.bg_btn_red);
			remindButton.setText(context.getResources().getString(
					R.string.setting_remind));
			remindButton.setClickable(true);
		}
	}
	//根据状态更新底部栏的button
	public void updateState() {
		// Hides the countdown and the remind button first, because only showCountDown shows them
		// and no branch below turns them back on.
		countDownView.setVisibility(View.GONE);
		remindButton.setVisibility(View.GONE);

		String saleStatus = goods.getStatus();
		// The constant goes first, so a null status falls through to the operator check instead of
		// throwing. Status "4" is checked before "3", and the operator test applies only when
		// neither matches. For example, status "3" on a non-operator goods calls showSaleOut,
		// which greys buy-now and hides add-cart.
		if ("4".equals(saleStatus)) {
			showSoldOut();
		} 
		else if ("3".equals(saleStatus)){
			showSaleOut();
		}
		else if (goods.isOperatorGood()) {
			showSnapUpButton();
		} else {
			showAddCart();
		}
	}

	//显示正常的加入购物车，立即购买
	public void showAddCart() {
		snapUpButton.setVisibility(View.GONE);
		operatorLayout.setVisibility(View.VISIBLE);
		// Limited goods show only buy-now; for other goods, add-cart keeps whatever visibility it
		// already had.
		if (goods.isLimit()) {
			addCartButton.setVisibility(View.GONE);
		}
	}
	//显示抢完了的按钮
	public void showSaleOut() {
		// Operator goods get a greyed, unclickable snap-up button with the sale-out text. Other
		// goods keep the operator layout, but buy-now is greyed with the same text and add-cart is
		// hidden.
		if (goods.isOperatorGood()) {
			snapUpButton.setVisibility(View.VISIBLE);
			operatorLayout.setVisibility(View.GONE);
			snapUpButton.setBackgroundResource(R.drawable.bg_reminded);
			snapUpButton.setText(context.getResources().getString(
					R.string.sale_out));
			snapUpButton.setClickable(false);
		} else {
			snapUpButton.setVisibility(View.GONE);
			operatorLayout.setVisibility(View.VISIBLE);
			nowBuyButton.setBackgroundResource(R.drawable.bg_reminded);
			nowBuyButton.setText(context.getResources().getString(
					R.string.sale_out));
			nowBuyButton.setClickable(false);
			addCartButton.setVisibility(View.GONE);
		}
	}

	//售完
	public void showSoldOut() {
		// Same split as showSaleOut, but the button texts are left unchanged and, for normal
		// goods, add-cart is greyed and made unclickable instead of hidden.
		if (goods.isOperatorGood()) {
			snapUpButton.setVisibility(View.VISIBLE);
			operatorLayout.setVisibility(View.GONE);
			snapUpButton.setBackgroundResource(R.drawable.bg_reminded);
			snapUpButton.setClickable(false);
		} else {
			snapUpButton.setVisibility(View.GONE);
			operatorLayout.setVisibility(View.VISIBLE);

			nowBuyButton.setBackgroundResource(R.drawable.bg_reminded);
			nowBuyButton.setClickable(false);
			addCartButton.setBackgroundResource(R.drawable.bg_reminded);
			addCartButton.setClickable(false);
		}
	}

	public void stopCountDown() {
		if (countDownView != null) {
			countDownView.stopTimer();
		}
	}

	public View getView() {
		return rootView;
	}

	public int measureHeight() {
		// measureView must run before getMeasuredHeight, because a view inflated without a parent
		// has not been measured and would report 0.
		CommonUtils.measureView(rootView);
		return rootView.getMeasuredHeight();
	}

	@Override
	public void onClick(View v) {
		// The snap-up button acts here by opening the web view; the other buttons only post
		// message codes for the handler's owner to act on.
		switch (v.getId()) {
		case R.id.to_snap_up:
			//立即购买时方位的url
			MobclickAgent.onEvent(context, "detail_snap_up_buy");
			ActivityLauncher.openWebView(context,
					context.getResources().getString(R.string.title_back_temai),
					goods.getShopping_url());
			break;
		case R.id.setting_remind:
			// The remind button sends no analytics event; GoodDetailHandler maps 100005 to
			// requestRemindMe.
			handler.sendEmptyMessage(100005);
			break;
		case R.id.now_buyer:
			MobclickAgent.onEvent(context, "detail_temai_buy_now");
			handler.sendEmptyMessage(100003);
			break;
		case R.id.add_cart:
			MobclickAgent.onEvent(context, "detail_temai_add_cart");
			handler.sendEmptyMessage(100002);
			break;
		}
	}
}
