package com.cytetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cytetor.R;
import com.cytetor.service.UpdateService;

/**
 * Launch screen: starts the background start-up work, shows briefly, then opens home.
 */
public class SplashActivity extends Activity {

	private Handler handler = new Handler();

	private Runnable finishRunnable = new SplashFinishRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// UpdateService runs the start-up work: image domain, version check, user counts, old
		// footmarks and the new-article count.
		Intent intent = new Intent(this, UpdateService.class);
		intent.setAction("action_app_init");
		startService(intent);
		handler.postDelayed(finishRunnable, 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving with back before the delay ends opens no home screen.
		handler.removeCallbacks(finishRunnable);
		super.onDestroy();
	}
}
