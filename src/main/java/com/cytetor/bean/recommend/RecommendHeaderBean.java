/*
 * Serializable container for three public collections: fixed-area items keyed by string, carousel
 * entries and category indicators. None is initialized here, so each starts null.
 */
package com.cytetor.bean.recommend;

import com.cytetor.bean.recommend.carouse.CarouseBean;
import com.cytetor.bean.recommend.category.CategoryIndicatorBean;
import com.cytetor.bean.recommend.fixedarea.FixedAreaItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RecommendHeaderBean implements Serializable {

    private static final long serialVersionUID = 7349936061723870832L;

    public HashMap<String, FixedAreaItemBean> fixedArea;

    public ArrayList<CarouseBean> carouseList;

    public ArrayList<CategoryIndicatorBean> categoryIndicator;

}
