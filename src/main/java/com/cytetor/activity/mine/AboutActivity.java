/*
 * Fills a static about screen. initStatusViews reads the app name, version, service number, email
 * and company name from string resources, and refreshCartCount writes them into the layout's text
 * views. onCreate must run both after setContentView and in that order, because the views and the
 * fields must exist before they are joined.
 */
package com.cytetor.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.util.ActivityLauncher;

public class AboutActivity extends BaseActivity {

	private String appName;
	private String version;
	private String serviceNumber;
	private String copyright;
	private String email;
	
	private void initStatusViews() {
		appName = getString(R.string.app_name);
		version = getString(R.string.app_version);
		serviceNumber = getString(R.string.app_service_num);
		email = getString(R.string.app_email);
		copyright = "Copyright ©2015  " + getString(R.string.app_company_name);
	}
	
	private void initTitleBar(){
		setTabName(getString(R.string.about_title));
		// The cast picks the Runnable overload of setLeftClickAction.
		setLeftClickAction((Runnable)null);
	}

	private void refreshCartCount() {
		TextView tvAppName = (TextView)findViewById(R.id.about_tv_description);
		TextView tvAppVersion = (TextView)findViewById(R.id.about_tv_version);
		TextView tvTelephoneNumber =  (TextView)findViewById(R.id.about_tv_telephone_num);
		TextView tvCustomerEmail = (TextView)findViewById(R.id.about_tv_mail);
		TextView tvCopyright = (TextView)findViewById(R.id.about_tv_companyname);
		tvAppName.setText(appName);
		tvAppVersion.setText(version);
		// about_telephone_num and about_mail are format templates; the raw number and address are
		// substituted into them.
		String phone = getString(R.string.about_telephone_num, serviceNumber);
		tvTelephoneNumber.setText(phone);
		String mail = getString(R.string.about_mail, email);
		tvCustomerEmail.setText(mail);
		tvCopyright.setText(copyright);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setShowLoadingFirst(false);
		setContentView(R.layout.activity_about);
		initStatusViews();
		initTitleBar();
		refreshCartCount();
	}
	
	/**
	 * Only the call icon is handled. It passes the unformatted service number, not the templated
	 * text, to ActivityLauncher.callPhone.
	 */
	public void onClickEvent_About(View v){
		switch(v.getId()){
			case R.id.about_iv_call:
				ActivityLauncher.callPhone(this, serviceNumber);
				break;
		}
	}
}
