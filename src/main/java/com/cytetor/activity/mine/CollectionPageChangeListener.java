package com.cytetor.activity.mine;

import android.support.v4.view.bt;

 class CollectionPageChangeListener implements bt
{
	final MyCollectionActivity activity;

	CollectionPageChangeListener(MyCollectionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void b(int arg0) {		
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {		
	}

	@Override
	public void a(int position) {
		activity.currentTab = position;
		activity.refreshCartCount();
	}

}
