/*
 * Carries the data for one order in a list view: store and brand, payment, status, consignee,
 * driver and delivery-fee details. Through rows and page it can also wrap a whole page of such
 * orders. Most members are plain getters that return the stored field. Only some fields have
 * setters, and several private ones, such as driverTip, thirdSn and takeMealSn, have only getters.
 * Just two methods compute anything: getFloorAddress joins the address parts with dashes, and
 * isMultiCall turns callMechanism into a flag. No value is checked or defaulted beyond Java's own
 * zero, false and null.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class OrderListBean {
    /**
     * Each row is itself an OrderListBean, so the same class serves both as a page wrapper and as
     * a single order; getRows hands back this list itself, so changes made through it show up
     * here.
     */
    List<OrderListBean> rows;
    private double driverTip;
    private int changeType;
    private int callMechanism;
    private boolean isJuheDelivery;
    private int grabingRiderCount;
    double totalPrice;
    String driverStatusName;

    private String thirdSn;
    private String driverSend;
    private String driverSendPhone;
    int driverSendType;
    byte currencyType;
    int page;
    String brandName;//品牌名称
    int brandId;//品牌编号
    String storeName;//门店名称
    int storeId;//门店编号
    String fromTypeName;//订单来源名称
    String extOrderId;//外部订单编号（外卖）
    String sn;//订单编号（自有）
    int payType;//支付类型：0：未设置；1：现金支付；2：银联支付
    String payTypeName;//支付类型
    String statusName;//订单状态名称
    String orderTypeName;//订单类型名称

    /**
     * Public field with an isChanged() getter but no setter, so callers that need to change it
     * write the field directly.
     */
    public boolean isChanged;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Backs isSelected/setSelected; it starts false, so a new instance is unselected until
     * setSelected(true) is called.
     */
    private boolean isSelected;



    public int getChangeType() {
        return changeType;
    }

    /**
     * Boxed Double that stays null when no fee was set; assigning the result straight to a double
     * unboxes it and throws NullPointerException in that case.
     */
    public Double getRealDeliveryFee() {
        return realDeliveryFee;
    }

    Double realDeliveryFee;

    /**
     * Same null rule as getRealDeliveryFee: check for null before unboxing.
     */
    public Double getExpectDeliveryFee() {
        return expectDeliveryFee;
    }

    Double expectDeliveryFee;

    public int getPage() {
        return page;
    }

    public String getTakeMealSn() {
        return takeMealSn;
    }

    private String takeMealSn;
    /**
     * Null until a value is assigned; getOrderDrivers returns the list itself, not a copy.
     */
    private List<OrderDriver> orderDrivers;

    public List<OrderDriver> getOrderDrivers() {
        return orderDrivers;
    }

    public List<OrderListBean> getRows() {
        return rows;
    }

    /**
     * Primitive double, so an unset merchantPrice reads 0.0 rather than null, unlike the two
     * delivery fees.
     */
    public double getMerchantPrice() {
        return merchantPrice;
    }

    double merchantPrice;

    public String getBrandName() {
        return brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public String getSn() {
        return sn;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public double getDriverTip() {
        return driverTip;
    }

    public String getDriverStatusName() {
        return driverStatusName;
    }

    public String getThirdSn() {
        return thirdSn;
    }

    public String getDriverSend() {
        return driverSend;
    }

    public String getDriverSendPhone() {
        return driverSendPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getDriverSendType() {
        return driverSendType;
    }

    String driverName;
    //消费订单信息
    double price;//订单金额
    String orderNo;//订单编号
    //收货人信息
    long orderId;//订单编号
    String consigneeName;//收货人
    String consigneePhone;//收货号码
    String consigneeAddress;//收货地址
    private String floorNo;
    private String floorName;
    private String department;
    boolean isPayed;//是否在线支付
    //订单状态
    int status;
    //订单来源
    int orderType;//订单来源：0：自有客户；1：智能点餐；2：门店收银；3：云客宝；4：点评大车；5：支付宝；6：美团；7：百度外卖；8：饿了么；9：京东；10：小程序；11:微信客户
    //订单时间
    String createTime;//下单时间
    String sendTime;//预计配送时间
    //订单取消原因（已取消）
    String cancelReason;//订单取消原因（已取消）
    boolean isUserCancel;//是否是用户取消
    //桌号信息（堂食）
    String tableNum;//桌号
    int peopleNum;//就餐人数


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public byte getCurrencyType() {
        return currencyType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    /**
     * Builds the address from up to four parts in fixed order: consigneeAddress, floorName,
     * floorNo, department, skipping any that StringUtils.isEmpty reports empty. Example:
     * consigneeAddress "Road 5", floorName empty, floorNo "3", department "HR" gives "Road
     * 5-3-HR"; with every part empty it returns "".
     */
    public String getFloorAddress() {
        // Starting from an empty string rather than null means the method returns a String even
        // when no part is present.
        String address = "";

        if (!StringUtils.isEmpty(consigneeAddress)) {
            address = address + consigneeAddress;
        }
        if (!StringUtils.isEmpty(floorName)) {
            // The dash is added before each later part, so none is appended after the last one; if
            // consigneeAddress is empty and floorName is "B", the result starts with the dash:
            // "-B".
            address = address + "-";
            address = address + floorName;
        }
        if (!StringUtils.isEmpty(floorNo)) {
            address = address + "-";
            address = address + floorNo;
        }
        if (!StringUtils.isEmpty(department)) {
            address = address + "-";
            address = address + department;
        }

        return address;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    int userId;//用户编号

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getFromTypeName() {
        return fromTypeName;
    }

    public void setFromTypeName(String fromTypeName) {
        this.fromTypeName = fromTypeName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public boolean isUserCancel() {
        return isUserCancel;
    }

    public void setUserCancel(boolean userCancel) {
        isUserCancel = userCancel;
    }

    public String getTableNum() {
        return tableNum;
    }

    public void setTableNum(String tableNum) {
        this.tableNum = tableNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public boolean isJuheDelivery() {
        return isJuheDelivery;
    }

    public void setJuheDelivery(boolean juheDelivery) {
        isJuheDelivery = juheDelivery;
    }

    public int getGrabingRiderCount() {
        return grabingRiderCount;
    }

    public void setGrabingRiderCount(int grabingRiderCount) {
        this.grabingRiderCount = grabingRiderCount;
    }

    public int getCallMechanism() {
        return callMechanism;
    }

    public void setCallMechanism(int callMechanism) {
        this.callMechanism = callMechanism;
    }

    /**
     * True only when callMechanism equals 1; 0, 2 or any other value gives false, e.g. after
     * setCallMechanism(2) this returns false.
     */
    public boolean isMultiCall() {
        return callMechanism == 1 ? true : false;
    }
}
