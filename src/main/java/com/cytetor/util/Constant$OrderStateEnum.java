package com.cytetor.util;

/**
 * 订单状态
 */
public enum Constant$OrderStateEnum {
    unpay(101, "待付款"),       // 待付款
    paying(102, "处理中"),
    paid(191, "已付款"),         // 已付款
    stockup(201, "备货中"),     // 备货中
    delivered(202, "已发货"),   // 已发货
    received(203, "已完成"),    // 已收货
    finish(291, "已完成"),   // 订单已完成
    cancel(192, "已取消"),        // 取消订单
    close(292, "已关闭");          // 订单关闭


    private final String text;
    /**
     * 在枚举中，加私有的字段和方法是允许的
     */
    private final int value;

    /**
     * get 方法
     */
    public final int getValue() {
        return value;
    }

    /**
     * 构造函数，枚举类型只能为私有
     */
    Constant$OrderStateEnum(int value, String text) {
        this.value = value;
        this.text = text;
    }


    public final String getText() {
        return text;
    }
}
