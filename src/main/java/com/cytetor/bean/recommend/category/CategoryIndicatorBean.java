/*
 * Serializable pair of a category name, held in value, and its category id, both public.
 */
package com.cytetor.bean.recommend.category;

import java.io.Serializable;

public class CategoryIndicatorBean implements Serializable {

    private static final long serialVersionUID = 3965429701199604330L;
    public String value; // 分类名

    public String categoryId; // 分类id

}
