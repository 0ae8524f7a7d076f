package com.cytetor.util;

/**
 * 售后状态
 */
public enum Constant$AfterSaleStateEnum{
    refunding_money_ing(601,"退款中"),
    refund_money_succeed(602,"退款成功"),
    refund_money_close(603,"退款关闭"),
    refund_goods_ing(611,"退货中"),
    refund_goods_succeed(612,"退货成功"),
    refund_goods_close(613,"退货关闭");

    private final String text;
    /** 在枚举中，加私有的字段和方法是允许的 */
    private final int value;
    /** get 方法*/
    public int getValue() {
        return value;
    }
    /** 构造函数，枚举类型只能为私有 */
    Constant$AfterSaleStateEnum(int value,String text) {
        this.value = value;
        this.text = text;
    }


    public String getText() {
        return text;
    }
}
