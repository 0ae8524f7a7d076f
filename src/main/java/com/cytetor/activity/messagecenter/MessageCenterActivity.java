/*
 * Shows the message center by putting a new MessageCenterFragment into the msg_content container.
 * The launching intent's fromPush extra decides what leaving does. Back always finishes the
 * screen, and when the screen came from a push it also opens the home screen.
 */
package com.cytetor.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.fragment.MessageCenterFragment;
import com.cytetor.util.ActivityLauncher;

public class MessageCenterActivity extends BaseActivity{

	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction ; 
	private boolean fromPush = false; //是否是从push过来的. [消息中心界面退出时的逻辑和普通界面的不同， 如果是push进来的， 则返回需要回到首页,否则正常资源]
	

	private void initStatusViews() {
		showBody();		
		fragmentManager = getSupportFragmentManager();	
		
		MessageCenterFragment messageCenterFragment = new MessageCenterFragment(); 
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.msg_content, messageCenterFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		if (fromPush) {
			ActivityLauncher.openHome(this);	
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTrackDisabled(true); 
		setUseParentStatusPage(false); //该界面维护自己的paging
		setCartIconEnabled(false); // 这个界面不加载购物车图标
		setContentView(R.layout.activity_msg_center);
		setTabName(getResources().getString(R.string.title_msg_center));
		setLeftClickAction(new BackPressRunnable(this));
		
		Intent intent = getIntent();
		// Without the extra, fromPush stays false, so back only finishes the screen.
		if (intent.hasExtra("fromPush")) {
			fromPush = intent.getBooleanExtra("fromPush", true);
		}
		initStatusViews(); 
		
	}
	
	

}
