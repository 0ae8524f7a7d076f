/*
 * Turns a main-topic tap into an analytics event and opens the main list for that topic's pid. The
 * pid is read from the owner's headerBean, so setHeaderData must have run first.
 */
package com.cytetor.home;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class HomeTopicClickListener implements OnMainItemClickListener {
	final HomePullToRefreshListView owner;

	HomeTopicClickListener(HomePullToRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(int index) {

		MobclickAgent.onEvent(owner.getContext(), "homepage_today_the_main");
		ActivityLauncher.openMainList(owner.getContext(), owner.headerBean.getMainTopics().get(index).getPid());
	}

}
