/*
 * Upcoming listing with a hasMore flag and a timeList of time keys, kept beside upcomingData,
 * which maps string keys to UniqueArrayLists of UpComingDetailBean.
 */
package com.cytetor.bean.upcoming;

import com.cytetor.lib.UniqueArrayList;

import java.util.ArrayList;
import java.util.HashMap;

public class UpComingBean {

    public boolean                                                  hasMore;

    // 存放时间key
    public ArrayList<String>                                        timeList;

    public HashMap<String, UniqueArrayList<UpComingDetailBean>> upcomingData;

}
