/*
 * Serializable group of one category's items: a UniqueArrayList of CategoryDetailItem, the
 * category id, a hasMore flag and a long saveTimePoint.
 */
package com.cytetor.bean.recommend.category;

import com.cytetor.lib.UniqueArrayList;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    private static final long serialVersionUID = -8911491729048906919L;

    public boolean hasMore;

    public UniqueArrayList<CategoryDetailItem> detailItemList;

    public String categoryId;

    public long saveTimePoint;

}
