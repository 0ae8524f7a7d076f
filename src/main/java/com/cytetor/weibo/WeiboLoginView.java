/*
 * An ImageView that starts Weibo login through WeiboAuthManager when its onClick runs, handing
 * over the listener set with setWeiboLoginListerner. It keeps the context as an Activity only when
 * the context is one.
 */
package com.cytetor.weibo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 
 * 带微博登录按钮
 */

public class WeiboLoginView extends ImageView implements View.OnClickListener {
	private WeiboLoginListener loginListener;
	private Context context;
	private Activity activity;
	private SsoHandler ssoHandler;

	public WeiboLoginView(Context context) {
		this(context, null);
		this.context = context;
	}

	public WeiboLoginView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeiboLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (this.context instanceof Activity) {
			// With a non-Activity context this field stays null, and that null is what onClick
			// passes to loginWeibo.
			this.activity = (Activity) this.context;
		}
	}

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	@Override
	public void onClick(View v) {
		super.setOnClickListener(this);
		// The login result comes back through WeiboAuthManager.handleAuthResult, which the hosting
		// activity must call from onActivityResult.
		WeiboAuthManager.loginWeibo(activity, loginListener);
	}

	public void setWeiboLoginListerner(WeiboLoginListener listerner) {
		this.loginListener = listerner;
	}
}
