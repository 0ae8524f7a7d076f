/*
 * Shows a message as a custom Toast at the bottom centre of the screen, using the single Toast
 * slot kept in ToastUtils.currentToast and ToastUtils.showing. Post it to the main thread, because
 * it creates a Toast and inflates a view.
 */
package com.cytetor.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetor.R;

/**
 * 类BottomToastRunnable的描述:
 * Toast消息显示的类
 */
class BottomToastRunnable implements Runnable {
	private final CharSequence text;
	private final Context context;
	private final int duration;
	BottomToastRunnable(final CharSequence text, final Context context,final int duration) {
		this.text = text;
		this.context = context;
		this.duration = duration;
	}

	@Override
	public void run() {
		CharSequence msg = text;
		// Text of four characters or fewer gets four spaces on each side, so "OK" becomes a
		// ten-character message. A null text throws here.
		if (text.length()<=4) {
			msg="    "+text+"    ";
		}
		// A Toast flagged as showing is cancelled and replaced by a fresh one, so only the newest
		// message stays on screen.
		if (ToastUtils.currentToast!=null&&ToastUtils.showing) {
			ToastUtils.currentToast.cancel();
			ToastUtils.currentToast=new Toast(context);
			ToastUtils.showing=false;
		}
		else if (ToastUtils.currentToast==null) {
			ToastUtils.currentToast = new Toast(context);
			ToastUtils.showing=false;
		}
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=li.inflate(R.layout.toast_layout_style_two, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_content);
		tv.setText(msg);
		ToastUtils.currentToast.setView(view);
		ToastUtils.currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		ToastUtils.currentToast.setDuration(duration);
		ToastUtils.currentToast.show();
	}
}
