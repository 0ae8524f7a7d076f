package com.cytetor.activity.mine;

import android.support.v4.app.Fragment;

 class CollectionPagerAdapter extends android.support.v4.app.t
{
	final MyCollectionActivity activity;

	public CollectionPagerAdapter(MyCollectionActivity activity, android.support.v4.app.m fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(int arg0) {
		return activity.fragments.get(arg0);
	}

	@Override
	public int b() {
		return activity.fragments.size();
	}
}
