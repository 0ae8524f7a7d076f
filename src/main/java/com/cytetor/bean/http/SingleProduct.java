/*
 * Flat product model filled from a SingleGoodsBean by getFromSingleGoods. That method converts
 * prices, works out availability and a status message, picks a display name, resolves the image
 * URL and decides whether a type "4" product counts as new today. isOperatorGood then classifies
 * the product by its shop ID.
 */
package com.cytetor.bean.http;

import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.SingleGoodsBean;
import com.cytetor.util.CommonUtils;

public class SingleProduct {
    public String productId;
    public String shopId;
    public String productName;
    public String picUrl;
    public boolean isNew;
    public boolean available;
    public String disCount;
    public float oldPrice;
    public float discountPrice;
    public String promotionMsg;
    public String tyle;
    public String sellNum;
    public String remoteDataTime;
    public String availableMsg;
    public String brandId;

    public static SingleProduct getFromSingleGoods(SingleGoodsBean singleGoodsBean) {
        SingleProduct singleProduct = new SingleProduct();
        // Source prices are divided by 100, e.g. 1999 becomes 19.99.
        singleProduct.oldPrice = singleGoodsBean.m_price / 100.0f;
        singleProduct.discountPrice = singleGoodsBean.d_price / 100.0f;
        singleProduct.disCount = singleGoodsBean.d_price_r;
        singleProduct.promotionMsg = singleGoodsBean.promotion_content;
        // Flag 0 is available unless start_time is negative or sta is "delete", which marks it
        // expired. Flag 1 means sold out. Any other flag leaves available false with no message.
        // Unavailable products drop their promotion text.
        if (singleGoodsBean.is_sold_out == 0) {
            if (singleGoodsBean.start_time < 0 || "delete".equals(singleGoodsBean.sta)) {
                singleProduct.available = false;
                singleProduct.availableMsg = "已过期";
                singleProduct.promotionMsg = null;
            } else {
                singleProduct.available = true;
            }
        } else if (singleGoodsBean.is_sold_out == 1){
            singleProduct.available = false;
            singleProduct.availableMsg = "已抢光";
            singleProduct.promotionMsg = null;
        }
        singleProduct.productId = singleGoodsBean.id;
        singleProduct.productName = singleGoodsBean.t_name;
        singleProduct.shopId = singleGoodsBean.shop_id;
        // Uses the plain name when t_name is null or empty.
        if (CommonUtils.isEmpty(singleProduct.productName)) {
            singleProduct.productName = singleGoodsBean.name;
        }
        singleProduct.picUrl = CytetorApplication.resolveUrl(singleGoodsBean.img);
        //当今日新品
        if ("4".equals(singleGoodsBean.type)) {
            long myTime = CommonUtils.parseTimeMillis(singleGoodsBean.datatime);
            long sTime = CommonUtils.parseTimeMillis(singleGoodsBean.s_time);
            // Not new if the start time fails to parse, or if datatime fails to parse and
            // remoteTime is not positive, leaving nothing to compare against.
            if (sTime == -1 || (myTime == -1 && singleGoodsBean.remoteTime <= 0)) {
                singleProduct.isNew = false;
            } else {
                if (myTime == -1) {
                    // remoteTime is scaled by 1000 to match the millisecond values from
                    // parseTimeMillis.
                    myTime = singleGoodsBean.remoteTime * 1000;
                }
                // A gap of 0 from getDayDifference means the same day, so only same-day products
                // count as new.
                int gap = CommonUtils.getDayDifference(sTime, myTime);
                if (gap == 0) {
                    singleProduct.isNew = true;
                } else {
                    singleProduct.isNew = false;
                }
            }
        } else {
            singleProduct.isNew = false;
        }
        singleProduct.brandId = singleGoodsBean.brand_id;
        singleProduct.tyle = singleGoodsBean.type;
        singleProduct.sellNum = singleGoodsBean.sell_num;
        return singleProduct;
    }

    public boolean isOperatorGood() {
        // True only for a shop ID of exactly "0" or "000000"; any other ID, or an empty or null
        // one, gives false.
        return !CommonUtils.isEmpty(shopId) && ("0".equals(shopId) || "000000".equals(shopId));
    }

}
