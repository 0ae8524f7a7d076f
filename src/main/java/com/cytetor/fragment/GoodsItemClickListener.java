/*
 * Logs every tap on a goods row, then opens the product detail screen for that row.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    GoodsItemClickListener(HomeFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MobclickAgent.onEvent(fragment.activity, "homepage_recommend_single");
        // The list's header row reports id -1 through the header-wrapping adapter and is skipped;
        // any other id is used as an index into goodsList.
        if (id != -1) {
            ActivityLauncher.openGoodDetail(fragment.activity, fragment.goodsList.get((int) id).getId());
        }
    }
}
