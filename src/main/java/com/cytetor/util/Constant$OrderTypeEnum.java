package com.cytetor.util;

/**
 * 订单分类
 */
public enum Constant$OrderTypeEnum{
    allorder("all", "全部订单"),
    unpayorder("untpay", "待付款订单"),
    deliveredorder("delivered", "待收货订单"),
    aftersalesorder("aftersales", "退款/售后订单")
    ;

    private final String text;
    /** 在枚举中，加私有的字段和方法是允许的 */
    private final String value;
    /** get 方法*/
    public String getValue() {
        return value;
    }

    /** 构造函数，枚举类型只能为私有 */
    Constant$OrderTypeEnum(String value,String text) {
        this.value = value;
        this.text = text;
    }
    public String getText() {
        return text;
    }
}
