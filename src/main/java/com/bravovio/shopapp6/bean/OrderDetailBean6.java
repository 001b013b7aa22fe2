/*
 * Aggregate for an order's detail view. It wraps the core OrderDetailsDataBean with lists of apply
 * records, change logs, warning records, auto-call records and rider dispatch history, plus store
 * location and contact, member data, rider and addition-prefixed delivery fees, and boolean flags
 * such as whether to show the tip, the rider location or the complaint option. Most fields have
 * only getters, so values are written straight into the fields, while a few setters let callers
 * adjust flags or values after loading. Fee fields use boxed Double and may be null, while counts
 * and amounts use primitives that default to zero or false.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean6 implements Serializable {

    /**
     * The addition-prefixed group has its own fees, company, rider name, phone and status. Its
     * fees are boxed Double and stay null when absent, so unboxing them into a double throws
     * NullPointerException.
     */
    private Double additionRiderDistributionFee;
    private Double additionExceptDeliveryFee;
    private String additionRiderCompanyName;
    private String additionReason;
    private String additionRiderName;
    private String additionRiderPhone;
    private String additionRiderStatusName;
    private int additionPush;
    private int driverCompanyId;
    private int additionRiderStatus;
    /**
     * Boolean fields named with an is prefix get accessors without it, as with isShowAdditionPush
     * and setPrintAlterString. Binders that match by field name expect a key such as
     * isShowAdditionPush, while binders that go through accessors expect showAdditionPush.
     */
    private boolean isShowAdditionPush;
    private String barCode;
    private String memberId;
    private boolean isPrintAlterString;
    private String tablewareNote;
    private String userRemark;
    private int memberLevelId;
    private int riderId;
    private int productSum;
    private boolean isCanTimeOut;
    private boolean isShowTip;
    private boolean isShowMt;

    public String getMemberRemark() {
        return memberRemark;
    }

    public void setMemberRemark(String memberRemark) {
        this.memberRemark = memberRemark;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    private String memberRemark;

    /**
     * None of the list fields has a default, so each list getter returns null until its list is
     * filled, unlike MessageList's reply list.
     */
    private List<OrderApplyRecord> orderApplyRecords;
    private List<HisRiderSendListBean> hisRiderSendList;
    private List<OrderChangeBean> orderChanges;
    private List<AutoCallRecordBean> autoCallRecord;
    private String deliveryAreaName;
    /**
     * Core order data, the same type that OrderDetailsBean exposes as its data.
     */
    private OrderDetailsDataBean order;
    private List<OrderWarningRecord> orderWarningRecords;
    private String logisticsNo;
    private String deliveryNote;
    private String storePhone;
    private String announcement;
    private String deliveryId;
    private String deliveryInfoId;
    private String hiddenPhone;
    /**
     * Primitive, so a missing value reads as 0.0 and cannot be told apart from a real zero.
     */
    private double agreedAmount;
    /**
     * Coordinates are kept as strings and must be parsed before use. Parsing an empty string
     * throws NumberFormatException, and parsing null fails as well.
     */
    private String storeLatitude;
    private String storeLongitude;
    private String storeAddress;
    /**
     * 是否展示骑手位置
     */
    private boolean showRiderLocation;
    /**
     * The two flags are independent and each has its own setter. Nothing links them, so
     * isChasingDaDaOrderSuccess can be true while hasChasingDaDaOrder is false.
     */
    private boolean isChasingDaDaOrderSuccess;
    private boolean hasChasingDaDaOrder;
    /**
     * 骑手配送费用
     */
    private Double riderDistributionFee;

    /**
     * 期望配送费
     */
    private Double expectDeliveryFee;

    public Double getAdditionRiderDistributionFee() {
        return additionRiderDistributionFee;
    }

    public Double getAdditionExceptDeliveryFee() {
        return additionExceptDeliveryFee;
    }

    public String getAdditionRiderCompanyName() {
        return additionRiderCompanyName;
    }

    public String getAdditionReason() {
        return additionReason;
    }

    public String getAdditionRiderName() {
        return additionRiderName;
    }

    public String getAdditionRiderPhone() {
        return additionRiderPhone;
    }

    public String getAdditionRiderStatusName() {
        return additionRiderStatusName;
    }

    public int getAdditionPush() {
        return additionPush;
    }

    public int getDriverCompanyId() {
        return driverCompanyId;
    }

    public int getAdditionRiderStatus() {
        return additionRiderStatus;
    }

    public boolean isShowAdditionPush() {
        return isShowAdditionPush;
    }

    public String getBarCode() {
        return barCode;
    }

    public boolean isHasChasingDaDaOrder() {
        return hasChasingDaDaOrder;
    }

    public void setHasChasingDaDaOrder(boolean hasChasingDaDaOrder) {
        this.hasChasingDaDaOrder = hasChasingDaDaOrder;
    }

    public boolean isChasingDaDaOrderSuccess() {
        return isChasingDaDaOrderSuccess;
    }

    public void setChasingDaDaOrderSuccess(boolean chasingDaDaOrderSuccess) {
        isChasingDaDaOrderSuccess = chasingDaDaOrderSuccess;
    }

    /**
     * 大概剩余时间
     */
    private int countdownSecond;

    public int getRiderId() {
        return riderId;
    }

    public void setRiderId(int riderId) {
        this.riderId = riderId;
    }

    /**
     * Replaces the whole change list and stores the caller's list as given, so later edits to that
     * list show up here.
     */
    public void setOrderChanges(List<OrderChangeBean> orderChanges) {
        this.orderChanges = orderChanges;
    }

    public boolean isPrintAlterString() {
        return isPrintAlterString;
    }

    public void setPrintAlterString(boolean printAlterString) {
        isPrintAlterString = printAlterString;
    }

    private boolean isEnableComplaint;

    public boolean isEnableComplaint() {
        return isEnableComplaint;
    }

    public void setEnableComplaint(boolean enableComplaint) {
        isEnableComplaint = enableComplaint;
    }

    public List<AutoCallRecordBean> getAutoCallRecord() {
        return autoCallRecord;
    }

    public void setAutoCallRecord(List<AutoCallRecordBean> autoCallRecord) {
        this.autoCallRecord = autoCallRecord;
    }

    private String invoiceUrl;

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public String getDeliveryAreaName() {
        return deliveryAreaName;
    }

    public boolean isShowCancelMt() {
        return isShowCancelMt;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public int getMemberLevelId() {
        return memberLevelId;
    }

    public boolean isShowTip() {
        return this.isShowTip;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    public boolean isShowMt() {
        return this.isShowMt;
    }

    public void setShowMt(boolean showMt) {
        isShowMt = showMt;
    }

    public String getTablewareNote() {
        return tablewareNote;
    }

    public void setTablewareNote(String tablewareNote) {
        this.tablewareNote = tablewareNote;
    }

    public String getHiddenPhone() {
        return hiddenPhone;
    }

    public void setHiddenPhone(String hiddenPhone) {
        this.hiddenPhone = hiddenPhone;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    /**
     * Primitive, so it reads 0 when no total was filled.
     */
    public int getOrderTotal() {
        return orderTotal;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    private String couldStoreName;

    public String getCouldStoreName() {
        return couldStoreName;
    }

    public double getAgreedAmount() {
        return agreedAmount;
    }

    public boolean isEnableCommission() {
        return isEnableCommission;
    }

    /**
     * 是否显示退菜
     */
    private boolean isShowCancelMt;

    private int orderTotal;

    private boolean isEnableCommission;

    private String extStoreId;

    public String getExtStoreId() {
        return extStoreId;
    }

    /**
     * 系统公告
     */
    public String getAnnouncement() {
        return announcement;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getLogoPath() {
        return logoPath;
    }

    private String logoPath;

    public OrderDetailsDataBean getOrder() {
        return order;
    }

    public List<OrderApplyRecord> getOrderApplyRecords() {
        return orderApplyRecords;
    }

    public List<OrderChangeBean> getOrderChanges() {
        return orderChanges;
    }

    public List<OrderWarningRecord> getOrderWarningRecords() {
        return orderWarningRecords;
    }

    public int getCountdownSecond() {
        return countdownSecond;
    }

    public int getProductSum() {
        return productSum;
    }

    public boolean isCanTimeOut() {
        return isCanTimeOut;
    }

    public String getStoreLatitude() {
        return storeLatitude;
    }

    public void setStoreLatitude(String storeLatitude) {
        this.storeLatitude = storeLatitude;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.storeLongitude = storeLongitude;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public boolean isShowRiderLocation() {
        return showRiderLocation;
    }

    public void setShowRiderLocation(boolean showRiderLocation) {
        this.showRiderLocation = showRiderLocation;
    }

    public Double getRiderDistributionFee() {
        return riderDistributionFee;
    }

    /**
     * Takes a primitive double and autoboxes it, so after any call the field is non-null and this
     * setter can never clear it. getRiderDistributionFee still returns a Double that is null only
     * before the first call or population.
     */
    public void setRiderDistributionFee(double riderDistributionFee) {
        this.riderDistributionFee = riderDistributionFee;
    }

    public List<HisRiderSendListBean> getHisRiderSendList() {
        return hisRiderSendList;
    }

    public boolean isNeedPutWeight() {
        return isNeedPutWeight;
    }

    public void setNeedPutWeight(boolean needPutWeight) {
        isNeedPutWeight = needPutWeight;
    }

    private boolean isNeedPutWeight;
    /**
     * 期望配送费
     */
    public Double getExpectDeliveryFee() {
        return expectDeliveryFee;
    }

    /**
     * 正在抢单的骑手数量
     */
    private int grabingRiderCount;

    public int getGrabingRiderCount() {
        return grabingRiderCount;
    }

    public void setGrabingRiderCount(int grabingRiderCount) {
        this.grabingRiderCount = grabingRiderCount;
    }

    /**
     * deliveryInfoId is a string kept apart from deliveryId. deliveryId has only a getter, while
     * this one also has a setter, so it can be changed after loading.
     */
    public String getDeliveryInfoId() {
        return deliveryInfoId;
    }

    public void setDeliveryInfoId(String deliveryInfoId) {
        this.deliveryInfoId = deliveryInfoId;
    }
}
