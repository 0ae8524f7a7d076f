/*
 * Stores the category list delivered by the category loader in the fragment, where the popup and
 * the selection listener read it.
 */
package com.cytetor.fragment;

import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.d.CateListener;

import java.util.ArrayList;

class CategoryCallback implements CateListener{
    final HomeFragment fragment ;

    CategoryCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCates(ArrayList<Cate> cates) {
        fragment.categoryList = cates;
    }
}
