package com.cytetor.bean.http.recommend;

import com.cytetor.activity.HomeActivity;
import com.cytetor.api.DataCallback;
import com.cytetor.app.CytetorApplication;

/**
 * Result of the domain lookup. On success it stores the domain and loads the header. On an empty
 * result or an error it reruns requestHeaderData until requestTime reaches 3, then passes the
 * empty result or the error on to the caller's callback.
 */
class HeaderDomainCallback implements DataCallback<String> {

	private final DataCallback callBack;
	final RecommendRequest request;

	HeaderDomainCallback(RecommendRequest request, DataCallback callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	public void onDataEmpty() {
		if (request.requestTime < RecommendRequest.MAX_REQUEST_TIME) {
			// The lock is on this callback instance, so the recheck only serialises calls made on
			// the same instance.
			synchronized (this) {
				if (request.requestTime < RecommendRequest.MAX_REQUEST_TIME) {
					request.requestTime++;
					request.requestHeaderData(callBack);
				}
			}
		} else {
			request.requestTime = 0;
			callBack.onDataEmpty();
		}
	}

	@Override
	public void onError(String error) {
		if (request.requestTime < RecommendRequest.MAX_REQUEST_TIME) {
			synchronized (this) {
				if (request.requestTime < RecommendRequest.MAX_REQUEST_TIME) {
					request.requestTime++;
					request.requestHeaderData(callBack);
				}
			}
		} else {
			request.requestTime = 0;
			callBack.onError(error);
		}
	}

	@Override
	public void onNoNetConnection() {
		// No-network is only shown when the context is a HomeActivity; otherwise it is ignored.
		if (request.context != null
				&& request.context instanceof HomeActivity) {
			HomeActivity activity = (HomeActivity) request.context;
			activity.showNoNetwork();
		}
	}

	@Override
	public void onSuccess(String result) {
		// The domain is stored before the header request, so later requestHeaderData calls skip
		// the lookup.
		CytetorApplication.setImageDomain(result);
		request.innerRequestHeaderData(callBack);
	}

}
