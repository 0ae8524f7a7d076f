/*
 * Applies a category chosen in the popup: it updates the header label, restarts paging for that
 * category, logs the choice and requests that category's first goods page.
 */
package com.cytetor.fragment;

import com.cytetor.d.PairListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class CategorySelectListener implements PairListener{


    final HomeFragment fragment;

    CategorySelectListener(HomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onPair(String name, String valueStr) {
        // Pairs under any other name are ignored, and index -1 means no category was chosen.
        if (name.equals("category")) {
            int index = Integer.parseInt(valueStr);
            if (index != -1) {
                if (index == 0) {//show all
                    fragment.setCategoryLabel("", 0);
                } else {
                    // The label background comes from categoryIcons at the same index as the
                    // category.
                    fragment.setCategoryLabel(fragment.categoryList.get(index).getCate_name(), fragment.categoryIcons[index]);
                }
                fragment.pageIndex = 0;
                fragment.noMoreData = false;
                // Index 0 still takes its id from the list; requestGoods drops the cid filter only
                // when that id is empty or "-1".
                fragment.categoryId = fragment.categoryList.get(index).getCate_id();
                fragment.refreshType = 1000;
                Map<String, String> param = new HashMap<String, String>();
                param.put("type", "good");
                param.put("cate", fragment.categoryList.get(index).getCate_name());
                MobclickAgent.onEventValue(fragment.activity, "click_category", param, 1);
                fragment.requestGoods();
            }
        }
    }


}
