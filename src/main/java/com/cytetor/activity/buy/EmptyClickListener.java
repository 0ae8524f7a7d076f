/*
 * Click handler with an empty body, which GoodDetailBottomBar sets on its root view.
 */
package com.cytetor.activity.buy;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
	final GoodDetailBottomBar root;
	
	EmptyClickListener(GoodDetailBottomBar f) {
		root = f;
	}
	
	@Override
	public void onClick(View v) {
		 //如果这里什么都不做，相当于把事件拦截下来即可，防止响应到下层的组件
	}
}
