/*
 * Runs as the dismiss action of the logout dialog. If a user is logged in and LoginSession.logout
 * succeeds, it toasts success and calls PushHelper.setAlias. It empties the local cart and zeroes
 * the cart, delivery and unpaid counts, dispatching 0 through CallbackDispatcher after each.
 * Finally it refreshes the badges and closes the settings screen.
 */
package com.cytetor.activity.mine;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.jpush.PushHelper;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.ToastUtils;

class LogoutTask implements Runnable {
	final SettingActivity settingActivity;
	LogoutTask(SettingActivity settingActivity){
		this.settingActivity = settingActivity;
	}
	@Override
	public void run() {
		if (LoginSession.isLoggedIn(settingActivity)) {
			// When logout returns false nothing is reset: the cart, counts and badges keep their
			// values and the screen stays open.
			if (LoginSession.logout(settingActivity)) {
				ToastUtils.showToastSafely(settingActivity, settingActivity
						.getString(R.string.setting_logout_success));
				PushHelper.setAlias(settingActivity);
				DatabaseManager.getInstance().clearCart();
				CytetorApplication.setCartCount(0);
				CallbackDispatcher.getInstance().dispatchPosition(0);
				CytetorApplication.setDeliveryCount(0);
				CallbackDispatcher.getInstance().dispatchIndex(0);
				CytetorApplication.setUnpayCount(0);
				CallbackDispatcher.getInstance().dispatchSwitch(0);
				CytetorApplication.refreshBadgeCounts();
				settingActivity.finish();

			}
		}
	}
}
