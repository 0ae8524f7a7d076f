package com.cytetor.util;

/**
 * 付款方式
 */
public enum Constant$OrderPayTypeEnum{
    alipay(1,"支付宝支付"),
    wxpay(2,"微信支付"),
    lianlianpay(3, "头条钱包支付"),
    receivedpay(100, "货到付款");

    private final String text;
    /** 在枚举中，加私有的字段和方法是允许的 */
    private final int value;
    /** get 方法*/
    public int getValue() {
        return value;
    }

    Constant$OrderPayTypeEnum(int value,String text) {
        this.value = value;
        this.text = text;
    }


    public String getText() {
        return text;
    }
}
