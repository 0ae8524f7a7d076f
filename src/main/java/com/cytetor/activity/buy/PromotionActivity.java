/*
 * Shows the promotion layout with the base activity's loading-first view turned off and the title
 * taken from a string resource.
 */
package com.cytetor.activity.buy;

import android.os.Bundle;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;

public class PromotionActivity extends BaseActivity {
	

	private void initTitle() {
		String title = getResources().getString(R.string.title_promotion);
		setTabName(title);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_promotion);
		initTitle();
	}
}
