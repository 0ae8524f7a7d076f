/*
 * Shopping cart screen that turns off the base activity's loading-first view and parent status
 * page, then puts the fragment from CartFragment.initStateViews into the cart container.
 */
package com.cytetor.activity.buy;

import android.content.Intent;
import android.os.Bundle;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.fragment.CartFragment;
import com.cytetor.util.ActivityLauncher;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity {  

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setUseParentStatusPage(false);
		setContentView(R.layout.activity_cart);
		initTitleBar();

		showBody();
	} 
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the fragment replacement when the activity is relaunched into this existing
		// instance.
		initTitleBar();
	}
	
	private void initTitleBar() {  
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment already sits in the container, so repeated calls leave
		// one cart fragment instead of stacking them.
		transaction.replace(R.id.cart_fragment_container, CartFragment.initStateViews());
		transaction.commit();
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void initStatusViews() {
		ActivityLauncher.openHome(this);
	} 
}
