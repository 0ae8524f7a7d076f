package com.cytetor.bean.upcoming;

import com.cytetor.util.CommonUtils;

public class UpComingDetailBean {

    // 商品id
    public String productId;

    // 商品名称
    public String productName;

    // 商品pic
    public String productPic;

    // 开始时间
    public String startTime;

    // 促销信息
    public String promotionMsg;

    // 打折
    public String discount;

    // 品牌ID
    public String brandId;

    // 店铺ID
    public String shopId;

    // shopId 为 0 或 000000 说明商品来自于自营店铺
    public boolean isOperatorGood() {
        // Only the exact strings "0" or "000000" return true. An empty shopId, or another value
        // such as "00", returns false.
        return !CommonUtils.isEmpty(shopId) && ("0".equals(shopId) || "000000".equals(shopId));
    }

}
