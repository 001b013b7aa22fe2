/*
 * Read-only holder for one message entry tied to an order: brand, order identifiers, consignee
 * contact, creation time, source and operation labels, plus its replies. Every field has a getter
 * and none has a setter, so values must be written straight into the fields, as deserialization
 * does.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageList implements Serializable {
    private static final long serialVersionUID = 7952886751624196213L;

    private int brandId;
    private int wid;
    private String operationTypeName;
    private String text;
    private String sn;
    private String orderNo;
    private String thirdSn;
    private String createTime;
    private String consigneePhone;
    private String consigneeAddress;
    private long orderId;
    private String fromTypeName;
    /**
     * Starts as an empty ArrayList, so getReplyList returns a non-null list unless population
     * replaces it with null. The getter hands out this live list, so a caller's changes show up in
     * this object.
     */
    private List<MessageListReply> replyList = new ArrayList<>();

    public int getBrandId() {
        return brandId;
    }

    public int getWid() {
        return wid;
    }

    public String getOperationTypeName() {
        return operationTypeName;
    }

    public String getText() {
        return text;
    }

    public String getSn() {
        return sn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getThirdSn() {
        return thirdSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getFromTypeName() {
        return fromTypeName;
    }

    public List<MessageListReply> getReplyList() {
        return replyList;
    }
}
