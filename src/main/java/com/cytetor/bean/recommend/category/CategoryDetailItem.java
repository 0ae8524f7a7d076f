/*
 * Serializable product entry in a category list, with public fields for discount, new flag, id,
 * name, picture, remaining time, availability, shop id and two caching flags.
 */
package com.cytetor.bean.recommend.category;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class CategoryDetailItem implements Serializable {

    private static final long serialVersionUID = 7167403284424475103L;
    // 折扣信息
    public String disCount;

    public boolean isNew;

    public String productId;

    public String productName;

    // 商品图片
    public String productPic;

    // 剩余时间
    public long leftTime;

    // 是否有货
    public boolean available;

    public String shopId; // shopId 为 0 或 000000 说明商品来自于自营店铺

    /**
     * Requires an exact string match, so "00" or " 0" yields false.
     */
    public boolean isOperatorGood() {
        return !CommonUtils.isEmpty(shopId) && ("0".equals(shopId) || "000000".equals(shopId));
    }

    public boolean useCache;

    public boolean savePic;

}
