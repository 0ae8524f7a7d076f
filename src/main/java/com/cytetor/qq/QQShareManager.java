/*
 * Singleton that builds share bundles from a ShareInfoBean and sends them to QQ or Qzone through
 * the Tencent SDK. The first context passed to getInstance is kept in a static field, and
 * ShareUiListener also reads that field for its toast text. The Activity that started a share is
 * expected to forward its onActivityResult through handleActivityResult so the SDK can deliver the
 * result to the listener.
 */
package com.cytetor.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytetor.bean.ShareInfoBean;
import com.cytetor.util.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareManager {

	private static QQShareManager instance;
	static Context context;

	public static Tencent tencent;
	/**
	 * Default result listener, used whenever the instance field listener is unset.
	 */
	static IUiListener shareListener = new ShareUiListener();
	private IUiListener listener ;

	private QQShareManager(Context context) {
		QQShareManager.context = context;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}
	
	/**
	 * Not synchronized. The context from the first call is kept, and later contexts are ignored.
	 */
	public static QQShareManager getInstance(Context context) {
		if(instance == null) {
			instance = new QQShareManager(context);
		}
		return instance;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	public void shareToQQ(ShareInfoBean bean) {
		if (bean == null) {
			CommonUtils.runInBackground("分享内容不能为空", context);
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putString("title", bean.getTitle());
		bundle.putString("targetUrl", bean.getTargetUrl()); // 这条分享消息被好友点击后的跳转URL。
		if(!CommonUtils.isEmpty(bean.getContent())) {
			bundle.putString("summary", bean.getContent()); // 分享的消息摘要
		}
		bundle.putString("imageUrl", bean.getmRemoteImg()); // 远程的图片
		bundle.putInt("req_type", 1);
		if(tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		if(listener == null) {
			// The cast requires the stored context to be an Activity.
			tencent.shareToQQ((Activity)context, bundle, shareListener);
		}else {
			tencent.shareToQQ((Activity)context, bundle, listener);
		}
	}

	public void shareToQzone(ShareInfoBean bean) {
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1); // 分享的类型
		bundle.putString("title", bean.getTitle()); 
		if(!CommonUtils.isEmpty(bean.getContent())) {
			bundle.putString("summary", bean.getContent()); // 摘要
		}
		bundle.putString("targetUrl", bean.getTargetUrl()); // 这条分享消息被好友点击后的跳转URL。
		// Qzone takes a list of remote image URLs, unlike the single imageUrl string used for a QQ
		// share.
		bundle.putStringArrayList("imageUrl", bean.getmRemoteImgs());
		if(tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		if(listener == null) {
			tencent.shareToQzone((Activity)context, bundle, shareListener);
		}else {
			tencent.shareToQzone((Activity)context, bundle, listener);
		}
	}


}
