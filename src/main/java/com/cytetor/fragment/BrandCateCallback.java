/*
 * Waits for the category list to load and, when a non-empty list arrives, gives it to the brand
 * page, which then builds its tabs.
 */
package com.cytetor.fragment;

import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.d.CateListener;
import com.cytetor.util.Constant;

import java.util.ArrayList;

class BrandCateCallback implements CateListener {
    final BrandPageFragment brandPage;

    BrandCateCallback(BrandPageFragment page) {
        super();
        brandPage = page;
    }

    @Override
    public void onCates(ArrayList<Cate> cates) {
        if(cates != null && cates.size() > 0){
            // The list passed in only signals arrival. The page reads its data again from
            // Constant.getCateList() and builds views only if that list is also non-empty.
            brandPage.cates = Constant.getCateList();
            if(brandPage.cates != null && brandPage.cates.size() > 0) { 
                brandPage.initStateViews();
            }
        }
    }
}
