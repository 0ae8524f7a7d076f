/*
 * Serves the activity's fragments list to a ViewPager. getItem returns the fragment at the page
 * index and getCount is the list size, so pages map one to one onto list entries.
 */
package com.cytetor.activity.mine;

import android.support.v4.app.Fragment;

 class CollectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	final MyCollectionActivity activity;

	public CollectionPagerAdapter(MyCollectionActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int arg0) {
		return activity.fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
