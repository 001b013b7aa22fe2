/*
 * Holds the details of a single order as one serializable object: identity, store and brand,
 * pricing and fees, payment, delivery and driver state, consignee data, cancellation data and the
 * customer's order counts. Most members are plain getters and setters over their own field, and
 * many fields have a getter but no method here that assigns them. The only values computed rather
 * than stored are the joined address in getFloorAddress and the boolean in isMultiCall. Name
 * fields marked by @MultiLanguage getters come in base, En and Tw variants, each with its own
 * getter. Lists are handed out by reference, so callers share and can change the order's internal
 * state.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.annotations.MultiLanguage;
import com.bravovio.shopapp6.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so every non-transient field below, including the nested lists and their element
 * types, takes part in Java serialization of an order.
 */
public class OrderDetailsDataBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized orders readable after compatible edits to
     * the class; changing it makes older streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6492522244991251389L;
    private long orderId;
    private String orderNo;
    private String extOrderId;
    private boolean isAdjustStore;
    /**
     * storeName, storeNameEn and storeNameTw are the three language variants of one value, read
     * through getStoreName, getStoreNameEn and getStoreNameTw.
     */
    private String storeName;
    private String storeNameEn;
    private String storeNameTw;

    /**
     * Returns the field declared just below with an explicit false; no method in this class sets
     * it to true.
     */
    public boolean isMainStoreOrder() {
        return isMainStoreOrder;
    }

    /**
     * The explicit false matches the Java default for a boolean field, so it changes nothing at
     * construction.
     */
    private boolean isMainStoreOrder = false;
    private String storeId;
    private String oldStoreId;
    private int sendType;
    private long parentOrderId;
    private String orderTypeName;
    private int orderType;
    private String orderTypeNameEn;
    private String orderTypeNameTw;
    private int dealOrderType;
    private String dealOrderTpyeName;
    private int cityID;
    private String cityName;
    private String cityNameEn;
    /**
     * second, countdownTime and countdownSecond are three independent fields, each with its own
     * setter; none is derived from another, so updating one leaves the others unchanged.
     */
    private int second;
    private long countdownTime;
    private boolean isFavorites;
    private String fromTypeName;
    private int fromType;
    private String fromTypeNote;

    public String getProductSplitRemark() {
        return productSplitRemark;
    }

    private String productSplitRemark;

    private int payType;
    private String payTypeName;
    private String payTypeNameEn;
    private String payTypeNameTw;

    /**
     * Held as a byte, so any code stored here must fit the range -128 to 127.
     */
    private byte currencyType;
    /**
     * Every amount is a separate double, and no method here adds, subtracts or checks them against
     * each other. Totals such as totalPrice are whatever was stored, not sums of the other fees.
     */
    private double price;
    private double totalPrice;
    private double merchantPrice;
    private double deliveryDisTotalPrice;
    private String longitude;
    private String latitude;

    /**
     * Unlike discounts, these four lists have no initializer, so their getters return null until
     * they are assigned.
     */
    private List<OrderPreferential> orderPreferentials;
    private List<ProductsBean> orderProducts;
    private List<PaymentDetail> paymentDetails;
    private List<OrderProgressBean> progresses;
    private double mealFee;
    private double deliveryFee;
    private double deliveryCheapFee;
    private double deliveryCheapRequire;
    private double merchantBearPrice;
    private double thirdPlatformBearPrice;
    private double deliveryPrePrice;
    private double productPrePrice;
    private double realTimeProductPrice;
    private double totalWeight;

    private String accuracy;
    private int status;
    private String statusName;
    private double receivePrice;
    private double actualReceivePrice;
    private double originalPrice;
    private double orderPrice;
    private String orderDate;
    private String userNote;
    private int book;
    private String bookName;


    private double discountTotalPrice;
    private int countdownSecond;

    private int userTotalCount;
    private int userSuccessCount;
    private int userSuccessCountByBrand;
    private int userCancelCount;
    private boolean isStoreFirstOrder;
    /**
     * Declared public and read by isBrandFirstOrder, so callers can read or write it directly
     * without going through a getter.
     */
    public boolean isBrandFirstOrder;
    private boolean isChanged;
    private int changeTimes;
    private boolean isPayed;

    private String sn;
    private boolean isReservationOrder;
    private boolean isCanTimeOut;
    private int timeoutTime;
    private String cancelReason;


    /**
     * Public like isBrandFirstOrder and isHorsePrint: getLastChangeTime returns the same field
     * that outside code can also assign directly.
     */
    public String lastChangeTime;

    public boolean isHorsePrint;

    private boolean isLargePriceOrder;
    private boolean isSpecialOrder;
    private int largeOrderStatus;
    private boolean juheHasNoPay;
    private boolean isJuheDelivery;

    private String trainNumber;
    private String carriage;
    private String storePhone;
    private String seat;

    private int thirdDriverStatus;
    private boolean platformDriverException;

    private String driverSendPhone;
    private String meiTuanId;
    private String taxNo;
    private String driverSend;
    private String appTip;
    private String logoPath;
    private String qrCodePath;
    private double surcharge;
    private String surchargeName;
    private String surchargeNameEn;
    private String buffetNo;
    private double giveChange;
    /**
     * A byte like currencyType; the readable label for it is kept separately in invoiceTypeName
     * and is not derived from this code.
     */
    private byte invoiceType;
    private String invoiceTypeName;
    private String thirdSn;
    private double teaFee;
    private boolean isInvoice;
    private String invoiceDesc;

    private String warmPrompt;

    private int cancelBigReason;
    private int cancelSmallReason;
    private String cancelNote;
    private List<OrderDriver> orderDrivers;


    /**
     * One declaration for two fields: driveDistance has a getter and setter, while commission has
     * only a getter.
     */
    private double driveDistance,commission;
    private String changeDetails;
    private String createTime;
    private String officialCreateTime;
    private int userId;
    private String userName;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeAddress;
    private String driverName;
    private boolean isThirdDistribute;
    private String floorName;
    private String floorNo;
    private String department;
    private int driverStatus;
    private String driverStatusName;
    private String selfGetTime;
    private String sendTime;
    private String brandNameTw;
    private String brandNameEn;
    private int brandId;
    private String brandName;

    /**
     * callMechanism is the only field with behaviour attached: isMultiCall checks it against 1.
     */
    private int driverSendType;
    private int callMechanism;

    private boolean isUserCancel;

    private String tableNum;
    private int peopleNum;
    private String readyTime;
    private String takeMealSn;

    /**
     * The only list that starts as an empty ArrayList, so after normal construction getDiscounts
     * returns a list rather than null, and items added to that list are kept by this order.
     */
    private List<ThirdPreferential> discounts=new ArrayList<>();

    public boolean isAdjustStore() {
        return isAdjustStore;
    }

    public long getParentOrderId() {
        return parentOrderId;
    }

    public int getUserSuccessCountByBrand() {
        return userSuccessCountByBrand;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * order; it is null if never set.
     */
    public List<OrderProgressBean> getProgresses() {
        return progresses;
    }

    public void setProgresses(List<OrderProgressBean> progresses) {
        this.progresses = progresses;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getOldStoreId() {
        return oldStoreId;
    }

    public String getFromTypeNote() {
        return fromTypeNote;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public int getThirdDriverStatus() {
        return thirdDriverStatus;
    }

    public void setThirdDriverStatus(int thirdDriverStatus) {
        this.thirdDriverStatus = thirdDriverStatus;
    }

    public boolean isPlatformDriverException() {
        return platformDriverException;
    }

    public void setPlatformDriverException(boolean platformDriverException) {
        this.platformDriverException = platformDriverException;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * extStoreId is declared after this getter, which Java allows; it has no setter here.
     */
    public String getExtStoreId() {
        return extStoreId;
    }

    private String extStoreId;

    public String getReadyTime() {
        return readyTime;
    }

    public String getTakeMealSn() {
        return takeMealSn;
    }

    public double getCommission() {
        return commission;
    }

    public String getWarmPrompt() {
        return warmPrompt;
    }


    public double getOriginalPrice() {
        return originalPrice;
    }


    public String getCreateTime() {
        return createTime;
    }

    /**
     * Builds the delivery address from up to four parts in a fixed order: consigneeAddress,
     * floorName, floorNo and department. Each part that StringUtils.isEmpty reports as empty is
     * skipped. Every part after the first is prefixed with "-", even when consigneeAddress was
     * skipped. Example: "Main St", "B", empty, "Sales" gives "Main St-B-Sales", while an empty
     * address with floorName "B" gives "-B". If all four parts are empty the result is "", never
     * null.
     */
    public String getFloorAddress() {
        String address = "";
        // The first part is appended without a separator, so a non-empty address never starts with
        // "-".
        if (!StringUtils.isEmpty(consigneeAddress)) {
            address += consigneeAddress;
        }
        if(!StringUtils.isEmpty(floorName)){
            address=address+"-"+floorName;
        }
        if(!StringUtils.isEmpty(floorNo)){
            address=address+"-"+floorNo;
        }
        if(!StringUtils.isEmpty(department)){
            address=address+"-"+department;
        }
        return address;
    }

    /**
     * Returns the live product list, or null if none was stored; callers that iterate it must
     * handle null.
     */
    public List<ProductsBean> getOrderProducts() {
        return orderProducts;
    }

    public boolean isRiderOrderNoticeIdent() {
        return riderOrderNoticeIdent;
    }

    /**
     * riderOrderNoticeIdent and localDriverMessage are exposed only through getters; nothing here
     * assigns them.
     */
    private boolean riderOrderNoticeIdent;
    private String localDriverMessage;

    public String getLocalDriverMessage() {
        return localDriverMessage;
    }

    private boolean isSupportLocalRiders;

    public boolean isSupportLocalRiders() {
        return isSupportLocalRiders;
    }

    public boolean isThirdDistribute() {
        return isThirdDistribute;
    }

    public String getOfficialCreateTime() {
        return officialCreateTime;
    }
    public String getTrainNumber() {
        return trainNumber;
    }

    public String getCarriage() {
        return carriage;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getSeat() {
        return seat;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getDriverSendPhone() {
        return driverSendPhone;
    }

    public String getMeiTuanId() {
        return meiTuanId;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getDriverSend() {
        return driverSend;
    }


    public double getDeliveryDisTotalPrice() {
        return deliveryDisTotalPrice;
    }

    public String getAppTip() {
        return appTip;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * merchantRealAmount is declared below this getter and is independent of merchantPrice and the
     * other price fields.
     */
    public double getMerchantRealAmount() {
        return merchantRealAmount;
    }

    private double merchantRealAmount;

    public double getMealFee() {
        return mealFee;
    }

    public String getQrLogoPath() {
        return qrLogoPath;
    }

    private String qrLogoPath;

    public double getDriverTip() {
        return driverTip;
    }

    private double driverTip;

    public double getSurcharge() {
        return surcharge;
    }

    public String getSurchargeName() {
        return surchargeName;
    }

    public String getBuffetNo() {
        return buffetNo;
    }

    public double getGiveChange() {
        return giveChange;
    }

    public byte getInvoiceType() {
        return invoiceType;
    }

    public String getThirdSn() {
        return thirdSn;
    }

    public double getMerchantPrice() {
        return merchantPrice;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    /**
     * Same reference semantics as getOrderProducts: the stored list or null.
     */
    public List<PaymentDetail> getPaymentDetails() {
        return paymentDetails;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getActualReceivePrice() {
        return actualReceivePrice;
    }


    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getChangeDetails() {
        return changeDetails;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getChangeTimes() {
        return changeTimes;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @MultiLanguage
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Annotated like getStoreName; its language variants come from getBrandNameEn and the private
     * getBrandNameTw.
     */
    @MultiLanguage
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public byte getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(byte currencyType) {
        this.currencyType = currencyType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    public String getSelfGetTime() {
        return selfGetTime;
    }
    public String getAccuracy() {
        return accuracy;
    }

    public void setSelfGetTime(String selfGetTime) {
        this.selfGetTime = selfGetTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isInvoice() {
        return isInvoice;
    }

    /**
     * The parameter is named invoice but assigns isInvoice, the field behind isInvoice().
     */
    public void setInvoice(boolean invoice) {
        isInvoice = invoice;
    }

    public String getInvoiceDesc() {
        return invoiceDesc;
    }

    public void setInvoiceDesc(String invoiceDesc) {
        this.invoiceDesc = invoiceDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getDeliveryCheapFee() {
        return deliveryCheapFee;
    }

    public void setDeliveryCheapFee(double deliveryCheapFee) {
        this.deliveryCheapFee = deliveryCheapFee;
    }

    public double getDeliveryCheapRequire() {
        return deliveryCheapRequire;
    }

    public void setDeliveryCheapRequire(double deliveryCheapRequire) {
        this.deliveryCheapRequire = deliveryCheapRequire;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public double getDiscountTotalPrice() {
        return discountTotalPrice;
    }

    /**
     * countdownSecond is an int of seconds by its name, while countdownTime is a long; the two are
     * stored and set separately.
     */
    public int getCountdownSecond() {
        return countdownSecond;
    }

    public void setCountdownSecond(int countdownSecond) {
        this.countdownSecond = countdownSecond;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getFromTypeName() {
        return fromTypeName;
    }

    public void setFromTypeName(String fromTypeName) {
        this.fromTypeName = fromTypeName;
    }

    public boolean isStoreFirstOrder() {
        return isStoreFirstOrder;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Sets only the flag; changeTimes and changeDetails are not updated by it.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCityName() {
        return cityName;
    }

    public int getUserTotalCount() {
        return userTotalCount;
    }

    public int getUserSuccessCount() {
        return userSuccessCount;
    }

    public int getUserCancelCount() {
        return userCancelCount;
    }

    public boolean isReservationOrder() {
        return isReservationOrder;
    }

    public void setReservationOrder(boolean reservationOrder) {
        isReservationOrder = reservationOrder;
    }

    public boolean isCanTimeOut() {
        return isCanTimeOut;
    }

    public void setCanTimeOut(boolean canTimeOut) {
        isCanTimeOut = canTimeOut;
    }

    public int getTimeoutTime() {
        return timeoutTime;
    }

    public void setTimeoutTime(int timeoutTime) {
        this.timeoutTime = timeoutTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public int getDriverSendType() {
        return driverSendType;
    }

    public void setDriverSendType(int driverSendType) {
        this.driverSendType = driverSendType;
    }

    public int getCallMechanism() {
        return callMechanism;
    }

    public void setCallMechanism(int callMechanism) {
        this.callMechanism = callMechanism;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }

    public String getDriverStatusName() {
        return driverStatusName;
    }

    public void setDriverStatusName(String driverStatusName) {
        this.driverStatusName = driverStatusName;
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

    public double getTeaFee() {
        return teaFee;
    }

    public void setTeaFee(double teaFee) {
        this.teaFee = teaFee;
    }


    /**
     * Returns the same list instance that was created at construction, so adding to it changes
     * this order's discounts.
     */
    public List<ThirdPreferential> getDiscounts() {
        return discounts;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getDealOrderType() {
        return dealOrderType;
    }

    /**
     * The getter name keeps the field's spelling, dealOrderTpyeName, so callers that look up
     * getters by name must use it as written.
     */
    public String getDealOrderTpyeName() {
        return dealOrderTpyeName;
    }


    /**
     * Annotated like the store and brand name getters; both of its variant getters below are
     * private.
     */
    @MultiLanguage
    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getCityID() {
        return cityID;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    // The private En/Tw getters are looked up by name when printing in another language
    private String getOrderTypeNameEn() {
        return orderTypeNameEn;
    }

    private String getOrderTypeNameTw() {
        return orderTypeNameTw;
    }

    /**
     * Unlike the private Tw getters, this En getter is public, so callers can also read it
     * directly.
     */
    public String getStoreNameEn() {
        return storeNameEn;
    }

    private String getStoreNameTw() {
        return storeNameTw;
    }

    private String getBrandNameTw() {
        return brandNameTw;
    }

    /**
     * Public like getStoreNameEn; its Tw sibling getBrandNameTw is private.
     */
    public String getBrandNameEn() {
        return brandNameEn;
    }

    /**
     * The payment type label follows the same three-variant pattern as order type, with private En
     * and Tw getters.
     */
    @MultiLanguage
    public String getPayTypeName() {
        return payTypeName;
    }

    private String getPayTypeNameEn() {
        return payTypeNameEn;
    }

    private String getPayTypeNameTw() {
        return payTypeNameTw;
    }

    /**
     * No En or Tw variant exists for the invoice type label, and this getter is not annotated.
     */
    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public double getRealTimeProductPrice() {
        return realTimeProductPrice;
    }

    public double getProductPrePrice() {
        return productPrePrice;
    }

    public double getMerchantBearPrice() {
        return merchantBearPrice;
    }

    public double getThirdPlatformBearPrice() {
        return thirdPlatformBearPrice;
    }

    public double getDeliveryPrePrice() {
        return deliveryPrePrice;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * surchargeName has this En getter but no Tw one, and getSurchargeName is not annotated.
     */
    public String getSurchargeNameEn() {
        return surchargeNameEn;
    }

    public double getReceivePrice() {
        return receivePrice;
    }

    /**
     * Returns the stored preferential list as is, which is null until it is assigned.
     */
    public List<OrderPreferential> getOrderPreferentials() {
        return orderPreferentials;
    }

    public int getCancelBigReason() {
        return cancelBigReason;
    }

    public int getCancelSmallReason() {
        return cancelSmallReason;
    }

    public String getCancelNote() {
        return cancelNote;
    }

    /**
     * Returns the driver list by reference, or null; driverName and driverStatus are separate
     * fields and are not read from it.
     */
    public List<OrderDriver> getOrderDrivers() {
        return orderDrivers;
    }


    public boolean isLargePriceOrder() {
        return isLargePriceOrder;
    }

    public boolean isSpecialOrder() {
        return isSpecialOrder;
    }

    public int getLargeOrderStatus() {
        return largeOrderStatus;
    }

    /**
     * Getter for the public field isBrandFirstOrder, which outside code can also read or write
     * directly.
     */
    public boolean isBrandFirstOrder() {
        return isBrandFirstOrder;
    }

    public String getLastChangeTime() {
        return lastChangeTime;
    }

    /**
     * Returns the public isHorsePrint field; no setter exists, so it changes only through direct
     * field access.
     */
    public boolean isHorsePrint() {
        return isHorsePrint;
    }

    public double getDriveDistance() {
        return driveDistance;
    }

    /**
     * Sets only driveDistance; commission, declared alongside it, has no setter.
     */
    public void setDriveDistance(double driveDistance) {
        this.driveDistance = driveDistance;
    }

    public void setThirdDistribute(boolean thirdDistribute) {
        isThirdDistribute = thirdDistribute;
    }

    public void setSupportLocalRiders(boolean supportLocalRiders) {
        isSupportLocalRiders = supportLocalRiders;
    }
    /**
     * Paired with isJuheDelivery below; each flag has its own setter and neither changes the
     * other.
     */
    public boolean isJuheHasNoPay() {
        return juheHasNoPay;
    }

    public void setJuheHasNoPay(boolean juheHasNoPay) {
        this.juheHasNoPay = juheHasNoPay;
    }

    public int getBook() {
        return book;
    }


    public String getBookName() {
        return bookName;
    }

    public boolean isJuheDelivery() {
        return isJuheDelivery;
    }

    public void setJuheDelivery(boolean juheDelivery) {
        isJuheDelivery = juheDelivery;
    }



    /**
     * True only when callMechanism is exactly 1. Example: setCallMechanism(1) makes it true, while
     * 0 (the default) or 2 make it false.
     */
    public boolean isMultiCall(){
        return  callMechanism==1;
    }

    /**
     * Static and returns the constant serialVersionUID, so it needs no instance and returns the
     * same value for every order.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
