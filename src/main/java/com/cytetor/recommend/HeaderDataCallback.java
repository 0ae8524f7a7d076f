/*
 * Bridges the asynchronous header request back to a waiting ResultWaiter. Success hands over the
 * RecommendHeaderBean, while empty data, an error or a missing connection all hand over null. A
 * missing connection also shows the no-network toast, using the loader's view context.
 */
package com.cytetor.recommend;

import com.cytetor.R;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.lib.ResultWaiter;
import com.cytetor.util.ToastUtils;

class HeaderDataCallback implements DataCallback {

	HeaderDataCallback(HeaderDataLoader loader, ResultWaiter callback) {
		this.loader = loader;
		this.callback = callback;
	}

	final HeaderDataLoader loader;
	private final ResultWaiter callback;

	public void onResult(RecommendHeaderBean headerData) {
		callback.setValue(headerData);
	}

	@Override
	public void onDataEmpty() {
		callback.setValue(null);
	}

	@Override
	public void onError(String errorMsg) {
		callback.setValue(null);
	}

	@Override
	public void onNoNetConnection() {
		callback.setValue(null);
		ToastUtils.showToast(loader.view.getContext(), loader.view.getContext().getResources().getString(R.string.no_net_remind));
	}

	@Override
	public void onSuccess(Object arg0) {
		onResult((RecommendHeaderBean)arg0);
	}
}
