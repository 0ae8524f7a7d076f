/*
 * Logs a tap on a main-topic item and opens that topic's list.
 */
package com.cytetor.fragment;

import com.cytetor.home.OnMainItemClickListener;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class MainItemClickListener implements OnMainItemClickListener {
    final HomeFragment fragment;

    MainItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        MobclickAgent.onEvent(fragment.activity, "homepage_today_the_main");
        // The position indexes the header's main-topic list, the same list that fillHeaderViews
        // passed to the main view.
        ActivityLauncher.openMainList(fragment.activity, fragment.headerBean.getMainTopics().get(position).getPid());
    }
}
