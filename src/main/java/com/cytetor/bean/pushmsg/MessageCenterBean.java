/*
 * Plain record for one logistics message-center entry: message text in copy, courier company id,
 * tracking number, message id, sub-order id, time, type with its title, user id and unread flag.
 * Every field is public, and each getter or setter only reads or assigns it, so field access and
 * accessors always agree. Unlike MessageBean and PushMessage, it is not Serializable.
 */
package com.cytetor.bean.pushmsg;

/**
 * 物流消息中心的数据结构体
 */
public class MessageCenterBean {
    /**
     * 消息内容
     */
    public String copy;
    /**
     * 快递公司id
     */
    public String expressCompanyId;
    /**
     * 物流单号
     */
    public String logisticsNo;
    /**
     * 物流消息id
     */
    public String msgId;
    /**
     * 子订单编号
     */
    public String subOrderId;
    /**
     * 时间
     */
    public long time;
    /**
     * 类型
     */
    public int type;
    /**
     * 标题名字
     */
    public String typeTitle;
    /**
     * 用户id
     */
    public String uid;
    /**
     * 是否已经读取
     */
    public int unread;

    /**
     * Returned as stored, with no HTML stripping, unlike the body getters of MessageBean and
     * PushMessage.
     */
    public String getCopy() {
        return copy;
    }

    public String getExpressCompanyId() {
        return expressCompanyId;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    /**
     * Held as a long, like PushMessage.time; MessageBean keeps time as an int.
     */
    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getUid() {
        return uid;
    }

    public int getUnread() {
        return unread;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setExpressCompanyId(String expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

}
