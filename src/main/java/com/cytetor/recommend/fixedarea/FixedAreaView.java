/*
 * Row of four fixed promotion tiles on the home page. setData finds the tile views by id, keyed by
 * the same strings as the incoming data map, and hands each tile its bean. The best-selling and
 * upcoming tiles also get click handlers that open their screens.
 */
package com.cytetor.recommend.fixedarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.bean.recommend.fixedarea.FixedAreaItemBean;
import com.cytetor.lib.view.ShowHideCallback;

import java.util.HashMap;

public class FixedAreaView extends LinearLayout implements ShowHideCallback<HashMap<String, FixedAreaItemBean>> {
    /**
     * Keys that tie each data map entry to its tile; setData walks them in this order.
     */
    public String[] itemKeys = new String[]{
            "YouPinTuiJian",// 优品推荐
            "JuShiHui",//聚实惠
            "JiJiangShangXian",//即将上线
            "RenQiReXiao"//人气热销
    };
    private HashMap<String, FixedAreaItemBean> itemDataMap;

    private HashMap<String, FixedItemView> getFixedItemViewCollection() {
        // The map is rebuilt on every setData call, so the click listeners are set again each
        // time.
        HashMap<String, FixedItemView> fixedItemViews = new HashMap<>();
        fixedItemViews.put("YouPinTuiJian", (FixedItemView) findViewById(R.id.recommendFixedItemView));
        fixedItemViews.put("JuShiHui", (FixedItemView) findViewById(R.id.tangibleBenefitsFixedItemView));
        FixedItemView bestSelling = (FixedItemView) findViewById(R.id.bestSellingFixedItemView);
        // A tile that is not in the layout is put in the map as null, and setData skips it.
        if (bestSelling != null) {
            bestSelling.setOnClickListener(new BestSellingClickListener(this));
        }
        fixedItemViews.put("RenQiReXiao", bestSelling);
        FixedItemView upcomingSalesFixedItemView = (FixedItemView) findViewById(R.id.upcomingSalesFixedItemView);
        if (upcomingSalesFixedItemView != null) {
            upcomingSalesFixedItemView.setOnClickListener(new UpcomingSalesClickListener(this));
        }
        fixedItemViews.put("JiJiangShangXian", upcomingSalesFixedItemView);
        return fixedItemViews;
    }

    public FixedAreaView(Context context) {
        super(context);
    }

    public FixedAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void setData(HashMap<String, FixedAreaItemBean> hashMap) {
        // Tiles are looked up and listeners are set even when the data below is then ignored.
        HashMap<String, FixedItemView> fixedItemViews = getFixedItemViewCollection();
        if (hashMap == null || hashMap == itemDataMap) {
            return;
        }
        itemDataMap = hashMap;
        for (int i = 0; i < itemKeys.length; i++) {
            FixedItemView view = fixedItemViews.get(itemKeys[i]);
            if (view != null) {
                // A key missing from the data gives null, which the tile's setData ignores, so the
                // tile keeps its earlier contents.
                FixedAreaItemBean itemMap = itemDataMap.get(itemKeys[i]);
                view.setData(itemMap);
            }
        }
    }
}
