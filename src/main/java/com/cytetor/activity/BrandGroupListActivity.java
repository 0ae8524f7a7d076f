/*
 * Shows one brand-group activity's product list inside the BaseActivity frame, with a cart icon in
 * the title and a share popup. The activity id comes from a scheme link's data parameter or from
 * the aid extra. onReload fetches page 0, and initTitleBar fetches the current pageIndex only
 * while the activity is in front. The request queue is started on create and resume and stopped on
 * pause. Back closes the share popup first, then either returns to home for scheme or push
 * launches or finishes with the list position and wish state as the result.
 */
package com.cytetor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cytetor.R;
import com.cytetor.bean.http.brandgrouplist.BrandGroupRequest;
import com.cytetor.brandgrouplist.BrandGroupLayout;
import com.cytetor.util.ActivityLauncher;

/**
 *
 * Desc:商品二级列表
 *
 */
public class BrandGroupListActivity extends BaseActivity {

	/**
	 * 
	 * API 请求参数
	 */
	
	/* 品牌团活动页面*/
	BrandGroupLayout brandGroupLayout;
	/*活动id*/
	private String activityId;
	
	int pageIndex = 0;
	
	boolean hasMore = true;
	
	//是否是通过scheme链接跳转过来，如果是，那么不需要返回上一级商品列表
	private boolean fromScheme;
	//是否是从推送跳转过来，如果是，那么不需要返回上一级商品列表
	private boolean fromPush;
	/**
	 * 是否处于活动页
	 */
	boolean active;
	private int position = -1;
	private Runnable backAction = new BackPressRunnable(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated and given its pull-to-refresh listener before setContentView.
		// setShowLoadingFirst also precedes it, since BaseActivity reads that flag only while
		// building the layout.
		if(brandGroupLayout == null) {
			brandGroupLayout = (BrandGroupLayout) View.inflate(this, R.layout.brandgrouplist_layout, null);
			initStatusViews();
		}
		this.setShowLoadingFirst(true);
		setContentView(brandGroupLayout);
		setCartIconEnabled(true);
		setLeftClickAction(backAction);
		brandGroupLayout.initSharePopWindow();
		setTabName("");
		Uri uri = getIntent().getData();
		if (uri != null && getResources().getString(R.string.website_scheme).equals(uri.getScheme())) {
			fromScheme = true;
			activityId = uri.getQueryParameter("data");
		} else {
			activityId = getIntent().getStringExtra("aid");
			// position defaults to -1 and is returned unchanged by onBackPressed, so a launch
			// without the extra reports -1.
			position = getIntent().getIntExtra("position", -1);
		}
		if(getIntent().hasExtra("fromPush")) {
			// fromPush is read only when the extra is present; otherwise it stays false.
			fromPush = getIntent().getBooleanExtra("fromPush", true);
		}
		BrandGroupRequest.getInstance().initRequestQueue(this);
		onReload();
	}

	private void initStatusViews() {
		brandGroupLayout.setOnPullRefreshListener(new BrandGroupRefreshListener(this));
	}
	/**
	 * Description:处于活动页时请求当前页的商品列表
	 */
	 final void initTitleBar() {
		if(active) {

	        BrandGroupRequest.getInstance().requestBrandGroupList(activityId, pageIndex, new ProductPageCallback(this));
		}
	}
	
	@Override
	protected void onReload() {
		 // Always restarts from the first page, using the full-list callback.
		 pageIndex=0;
	        BrandGroupRequest.getInstance().requestBrandGroupList(activityId, pageIndex, new ProductListCallback(this));
	}
	
	@Override
	public boolean needsHomeOnExit() {
		return fromScheme;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 10103 are forwarded to the layout.
		if (requestCode == 10103 && brandGroupLayout != null) {
			brandGroupLayout.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if(!brandGroupLayout.closeSharePopIfShowing()) {
			if(fromScheme || fromPush) {
				finish();
				ActivityLauncher.openHome(this);
			}else {
				Intent data = new Intent();
				data.putExtra("position", position);
				data.putExtra("isCollection", brandGroupLayout.isWished());
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		brandGroupLayout.destroySharePopWindow();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
		brandGroupLayout.onHide();
		BrandGroupRequest.getInstance().stopRequestQueue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		BrandGroupRequest.getInstance().initRequestQueue(this);
		brandGroupLayout.onShow();
	}

}
