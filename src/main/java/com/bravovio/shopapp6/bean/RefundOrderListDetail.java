/*
 * Holds one refund order's details as public fields with no methods, so values are read and
 * written directly. It covers store, brand and city, order ids and numbers, prices and fees,
 * refund and order status codes with display names, and customer, consignee and driver details. It
 * also holds reasons, notes and times, which are kept as strings. serialVersionUID keeps the
 * serialized form's version fixed.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

// Status
//0待审核
//1退款中
//2退款成功
//3已拒绝
//4 已取消
public class RefundOrderListDetail implements Serializable {

    private static final long serialVersionUID = 2279277974714426486L;

    public int id;
    public int storeId;
    public String storeName;
    public String extOrderId;
    /**
     * Money values here and below are float, so they carry float precision; 0.1, for example, is
     * not stored exactly.
     */
    public float price;
    public String orderNo;
    public String extStoreId;
    public boolean isFirstOrder;//是否是首单
    public boolean isMeiTuanDistribute;//是否美团配送
    public String orderTypeName;
    public int orderId;
    public String tableNum;//桌号
    public String createTime; //用户下单时间
    public int reviewStatus;
    public String refundCreateTime;//申请退款时间
    public boolean isInvoice;//1：是。其他：否
    public int refundStatus;//退款状态
    public String refundStatusName;
    public float actualReceivePrice;
    public float totalPrice;
    public int status;//订单状态
    public String statusName;
    public float preferentialPrice;//顾客端优惠
    public String refundReason;//退款原因
    public boolean isPayed;
    public String payTypeName;
    public String agentName; //代理商名称
    public String dealOrderTypeName; //订单类型0网上 1电话 2自取 3堂食
    public int driverSendType; //1 外卖配送 2 商家配送
    public String drverTakeFoodTime; //商家配送 配送员接单时间
    public String fromTypeName;
    public String cityName;
    public String brandName;
    public int brandId;
    public String meiTuanId;
    public String operatorName; //操作者
    public String cancelReason; //取消原因
    public String driverName;
    public String driverStatusName;
    public String cancelVerifyStatus;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public float teaFee;
    public float deliveryFee;
    public float couponPrice;//优惠券
    public String cancelNote;//用户取消备注
    public String userName;//登录名
    public int userId;
    public String userNote;//下单备注
    public int peopleNum;//就餐人数
    public String sendTime;
    public int refundTimes;
    public String refuseReason;//拒绝原因


}
