/*
 * DialogFragment that records whether it is on screen and, when autoDismissSeconds is positive,
 * schedules a CacheTimerTask on a Timer when shown. dismiss, onCancel and onDismiss each clear the
 * showing flag and cancel any pending timer.
 */
package com.cytetor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.util.Timer;

/**
 * 
 * <用来定时消逝对话栏的工具类>. <br/>
 * 
 */
public class TimedDialogFragment extends android.support.v4.app.DialogFragment {

	// 对话框超时时间（单位秒）
	private int autoDismissSeconds = -1;
	/**
	 * A new Timer is created on each show that has a timeout; the field is null until then.
	 */
	private Timer autoDismissTimer = null;
	// Dialog已显示
	private boolean showing = false;
	protected Runnable dismissAction;
	protected Runnable cancelAction;
	protected Runnable timeoutAction;

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void dismiss() {
		// Any exception thrown during dismissal is logged instead of propagated.
		try {
			// Acts only while shown and added. The showing flag is cleared in every case.
			if (showing && isAdded()) {
				if (autoDismissTimer != null) {
					autoDismissTimer.cancel();
				}
				super.dismiss();
			}
		} catch (Exception e) {
			Log.w("TimedDialogFragment", "dismiss failed", e);
		} finally {
			showing = false;
		}

	}

	@Override
	public void show(android.support.v4.app.FragmentManager manager, String tag) {
		super.show(manager, tag);

		showing = true;
		if (autoDismissSeconds > 0) {
			autoDismissTimer = new Timer();
			// Seconds become milliseconds: 5 schedules the task after 5000 ms, and the default -1
			// schedules none.
			autoDismissTimer.schedule(new CacheTimerTask(this), autoDismissSeconds * 1000);
		}
	}

	/**
	 * Closes the dialog, as dismiss does.
	 */
	public void hideLoading() {
		dismiss();
	}

	public void setDismissAction(Runnable action) {
		this.dismissAction = action;
	}

	/**
	 * show reads this value, so it must be set before showing.
	 */
	public void setAutoDismissSeconds(int autoDismissSeconds) {
		this.autoDismissSeconds = autoDismissSeconds;
	}

	public void setTimeoutAction(Runnable timeoutAction) {
		this.timeoutAction = timeoutAction;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		super.onCancel(dialog);
		showing = false;
		if (autoDismissTimer != null) {
			autoDismissTimer.cancel();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		showing = false;
		if (autoDismissTimer != null) {
			autoDismissTimer.cancel();
		}
	}
}
