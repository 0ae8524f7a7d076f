/*
 * An image view that starts a QQ login on click when no session is active, and passes the result
 * to the AuthListener the host supplied. It keeps the hosting Activity for the SDK call. It also
 * refreshes the shared Tencent instance, together with any stored token, on construction and on
 * every click.
 */
package com.cytetor.qq;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cytetor.f.LoginSession;
import com.cytetor.util.ToastUtils;
import com.tencent.tauth.Tencent;

public class QQLoginView extends ImageView implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private AuthListener listener;
	public static Tencent tencent;
	
	
	public QQLoginView(Context context) {
		this(context,null);
		this.context = context;
	}
	
	public QQLoginView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public QQLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// activity stays null when the view is built with a non-Activity context, and that null is
		// what later reaches tencent.login.
		if (this.context instanceof Activity) {
			activity = (Activity) this.context;
		}
		tencent = TencentHolder.getTencent(this.context);
	}
	
	@Override
	public void onClick(View v) {
		super.setOnClickListener(this);
		tencent = TencentHolder.getTencent(context);
		if(!LoginSession.isLoggedIn(context)) {
			ToastUtils.showToastWithDuration(context, "正在请求...", 2000);
			tencent.login(activity, "all", listener);
		}
	}
	
	/**
	 * 授权监听
	 */
	public void setQQLoginListerner(AuthListener listerner) {
		this.listener = listerner;
	}

}
