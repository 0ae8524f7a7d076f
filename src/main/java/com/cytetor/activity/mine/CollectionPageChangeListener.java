/*
 * Keeps MyCollectionActivity's currentTab in step with the pager. Each page selection stores the
 * new index and then calls refreshCartCount; scroll events are ignored.
 */
package com.cytetor.activity.mine;

import android.support.v4.view.ViewPager;

 class CollectionPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MyCollectionActivity activity;

	CollectionPageChangeListener(MyCollectionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {		
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentTab = position;
		activity.refreshCartCount();
	}

}
