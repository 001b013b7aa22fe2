/*
 * Holds one store's profile and settings as a plain mutable bean. Each field has a getter and
 * setter that only read or assign it, with no validation, conversion or copying. Primitive fields
 * start at Java defaults (0, 0.0, false). Object fields, including every list, stay null until
 * their setter runs, so readers must handle unset values. No method depends on another having run
 * first. The one piece of logic is toString, which builds a short display label from brandName and
 * storeName.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and every value is
 * filled in afterwards through setters.
 */
public class StoreInfoBean {
    /**
     * storeId and dmsStoreId are separate ints that nothing here links, so each must be set on its
     * own; an unset id reads 0, which a caller cannot tell apart from a real id of 0.
     */
    private int storeId;
    private int dmsStoreId;
    private int brandId;
    /**
     * brandName is one of the two fields toString reads; when it is empty, the label falls back to
     * storeName alone.
     */
    private String brandName;
    /**
     * storeName appears in every toString result, either on its own or inside the parentheses
     * after brandName.
     */
    private String storeName;
    /**
     * Each region id sits beside its name string with no check that they match, and setting one
     * never updates the other.
     */
    private int bigAreaId;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    private String storeAddress;
    /**
     * This single hotline string and customerHotlineList further down are independent fields;
     * setting either leaves the other untouched.
     */
    private String customerHotline;
    private String contactEmail;
    private String announcement;
    /**
     * Boolean flags in this class default to false, so a bean that was never filled reports every
     * feature as off.
     */
    private boolean independentBusiness;
    private boolean eleDelivery;
    /**
     * status is a bare int whose meanings are defined outside this class; an unset bean reports 0.
     */
    private int status;
    private boolean useFoodCommissionSetting;
    private double packingCharges; // 餐盒费
    private boolean timingSyncDistributionRange;
    private int canteenGetTime; // 食堂取餐时间
    /**
     * Boolean fields whose own names begin with "is" get accessors named isIs... and setIs..., so
     * under JavaBeans naming the property is called isSupportKDS. Renaming the field or its
     * accessors changes the property name that bean-based tools see.
     */
    private boolean isSupportKDS; // 是否支持KDS
    private boolean isServiceTime; // 是否营业时间
    private boolean isBusy; // 是否繁忙
    private boolean isNormal; // 是否正常
    /**
     * hasSyncInfo follows the same pattern: its getter is isHasSyncInfo because the boolean getter
     * prefix is added in front of the field name.
     */
    private boolean hasSyncInfo;

    private String platformName;
    private String brandLogo;
    /**
     * distance is never computed in this class; it stays 0.0 until setDistance runs.
     */
    private double distance;
    /**
     * sorting is only stored here; nothing in this class orders beans by it.
     */
    private int sorting;
    private int categoryId;

    /**
     * The field is isSupportDiscount, so its accessors follow the doubled isIs/setIs naming used
     * for the other is-prefixed flags.
     */
    private boolean isSupportDiscount;

    private boolean needInvoiceLink;

    private int deliveryType;
    /**
     * reachPart and reachFee, like overPart and overMoney below, are pairs of an int and a double
     * kept in separate fields; the bean neither relates nor checks them against each other.
     */
    private int reachPart;
    /**
     * Amounts such as packingCharges, reachFee, fee and overMoney are doubles stored exactly as
     * passed in; this class neither rounds them nor rejects negatives.
     */
    private double reachFee;
    private double fee;
    private int waitTime;
    private int receiveType;
    private boolean offlineReceive;
    private boolean storeRider;
    private int eleDeliveryOverTime;
    private double overMoney;
    private int overPart;
    /**
     * The invoice and pay company ids are stored apart from their names, so changing an id does
     * not refresh the matching name string.
     */
    private int invoiceCompanyId;
    private String invoiceCompanyName;
    private int payCompanyId;
    private String payCompanyName;
    private boolean tablewareOptions;
    private boolean needWeight;
    private boolean isCoupon;

    /**
     * rangeName is a free string stored as given.
     */
    private String rangeName;
    private boolean forthwith;
    /**
     * Each auto* flag is paired with a double time (prepareTime, prepareFinishTime, sendTime,
     * finishTime). The time is not cleared or ignored when its flag is false, so both are returned
     * exactly as set.
     */
    private boolean autoPrepare;
    private double prepareTime;
    private boolean autoPrepareFinish;
    private double prepareFinishTime;
    private boolean autoSend;
    private double sendTime;
    private boolean autoFinish;
    private double finishTime;
    /**
     * The licence and certificate fields and their end date-times are raw strings; no parsing or
     * expiry comparison happens in this class, so the format is whatever the setter received.
     */
    private String businessLicense;
    private String licenseEndDateTime;
    private String hygienicLicense;
    private String hygienicLicenseEndDateTime;
    private String businessCertificate;
    private String certificateEndDateTime;
    private boolean autoChangeDeliverWay;
    private boolean enableRepertory;
    /**
     * timeOutRefund and timeOutRefundType are independent; the type keeps its value even when the
     * flag is false.
     */
    private boolean timeOutRefund;
    private int timeOutRefundType;
    /**
     * rejectMinTime is an int and rejectReason a string; the bean keeps both without linking them.
     */
    private int rejectMinTime;
    private String rejectReason;
    private String remarkOne;
    private String remarkTwo;
    private String remarkThree;
    /**
     * These four timings are ints, while the prepare/send/finish times above are doubles; they are
     * separate fields, and nothing converts between the two groups.
     */
    private int mealPrepareTime;
    private int mealDeliverTime;
    private int excellentDeliverTime;
    private int cancelCheckTimeoutTime;

    /**
     * The English-suffixed strings are stored alongside the base ones; toString always uses
     * storeName and never storeNameEn.
     */
    private String storeNameEn;
    private String storeAddressEn;
    private String announcementEn;

    private int agentDeliveryType;
    private boolean agentDelivery;
    /**
     * These three values are held as strings, not numbers, so any numeric comparison must parse
     * them elsewhere, where a null or non-numeric value has to be handled.
     */
    private String insuffWarnBalance1;
    private String insuffWarnBalance2;
    private String insuffWarnBalance3;

    private String districtYHDW;
    private String doName;
    private String dmName;

    private String operationsFramework;
    private String storeProperty;
    private String areaType;
    private String companyBody;
    private String companyInvoice;
    private String openTime;
    private String takeOutTime;
    private String managerName;
    private String managerPhone;
    private String takeOutMenu;
    private String priceRange;
    private String storeType;
    private String storeDescribe;
    /**
     * The picture fields are plain strings stored as given; this class does not load or check what
     * they refer to.
     */
    private String storeFrontPicture;
    private String storeLobbyPicture;
    private String storeKitchenPicture;
    /**
     * isSupportStoreFloor and storeFloorTotalNumber are not checked against each other; the count
     * can be non-zero while the flag is false, or the reverse.
     */
    private boolean isSupportStoreFloor;
    private int storeFloorTotalNumber;
    private boolean mtProxyDelivery;
    private boolean tablewareCollect;
    private String platformKey;
    /**
     * Creation and update moments are each split into separate time and date strings, and nothing
     * here keeps the pairs consistent.
     */
    private String createTime;
    private String createDate;
    private String updateTime;
    private String updateDate;
    /**
     * Every list field below is null until set. Setters keep the caller's list reference and
     * getters hand it back, so a change made through either side shows up in the other.
     */
    private List<String> phoneNumberList;
    private List<String> customerHotlineList;
    /**
     * coordinate has no enforced size, so code that reads entries by index must first check that
     * the list is non-null and long enough.
     */
    private List<Double> coordinate;
    private List<Integer> businessType;
    private List<Integer> payType;
    private List<Integer> onLinePayType;
    private List<Integer> invoiceType;
    private List<Integer> refundType;
    private List<Integer> offlinePayType;
    /**
     * The element type StorePlatformAuthorizations is defined outside this class; its objects are
     * held by reference like the rest of the list.
     */
    private List<StorePlatformAuthorizations> storePlatformAuthorizations;

    /**
     * This accessor pair sits out of field order but works the same way as the others, reading and
     * assigning needWeight directly.
     */
    public boolean isNeedWeight() {
        return needWeight;
    }

    public void setNeedWeight(boolean needWeight) {
        this.needWeight = needWeight;
    }

    /**
     * Returns 0 for a bean whose id was never set.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getDmsStoreId() {
        return dmsStoreId;
    }

    public void setDmsStoreId(int dmsStoreId) {
        this.dmsStoreId = dmsStoreId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getBigAreaId() {
        return bigAreaId;
    }

    public void setBigAreaId(int bigAreaId) {
        this.bigAreaId = bigAreaId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getCustomerHotline() {
        return customerHotline;
    }

    public void setCustomerHotline(String customerHotline) {
        this.customerHotline = customerHotline;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public boolean isIndependentBusiness() {
        return independentBusiness;
    }

    public void setIndependentBusiness(boolean independentBusiness) {
        this.independentBusiness = independentBusiness;
    }

    public boolean isEleDelivery() {
        return eleDelivery;
    }

    public void setEleDelivery(boolean eleDelivery) {
        this.eleDelivery = eleDelivery;
    }

    /**
     * The status value comes back exactly as stored; interpreting it is left to callers.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isUseFoodCommissionSetting() {
        return useFoodCommissionSetting;
    }

    public void setUseFoodCommissionSetting(boolean useFoodCommissionSetting) {
        this.useFoodCommissionSetting = useFoodCommissionSetting;
    }

    /**
     * Returns the double unchanged, with 0.0 when nothing was set.
     */
    public double getPackingCharges() {
        return packingCharges;
    }

    public void setPackingCharges(double packingCharges) {
        this.packingCharges = packingCharges;
    }

    public boolean isTimingSyncDistributionRange() {
        return timingSyncDistributionRange;
    }

    public void setTimingSyncDistributionRange(boolean timingSyncDistributionRange) {
        this.timingSyncDistributionRange = timingSyncDistributionRange;
    }

    public int getCanteenGetTime() {
        return canteenGetTime;
    }

    public void setCanteenGetTime(int canteenGetTime) {
        this.canteenGetTime = canteenGetTime;
    }

    /**
     * The doubled "isIs" prefix comes from the field name itself; see the note on the isSupportKDS
     * field.
     */
    public boolean isIsSupportKDS() {
        return isSupportKDS;
    }

    public void setIsSupportKDS(boolean isSupportKDS) {
        this.isSupportKDS = isSupportKDS;
    }

    /**
     * Returns only the stored flag; nothing here works out the value from openTime or takeOutTime.
     */
    public boolean isIsServiceTime() {
        return isServiceTime;
    }

    public void setIsServiceTime(boolean isServiceTime) {
        this.isServiceTime = isServiceTime;
    }

    public boolean isIsBusy() {
        return isBusy;
    }

    public void setIsBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public boolean isIsNormal() {
        return isNormal;
    }

    public void setIsNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

    public boolean isHasSyncInfo() {
        return hasSyncInfo;
    }

    public void setHasSyncInfo(boolean hasSyncInfo) {
        this.hasSyncInfo = hasSyncInfo;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    /**
     * Returns whatever was last passed to setDistance, or 0.0 when it was never called.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Like the other is-prefixed flags, the getter reads isIsSupportDiscount and the setter
     * setIsSupportDiscount.
     */
    public boolean isIsSupportDiscount() {
        return isSupportDiscount;
    }

    public void setIsSupportDiscount(boolean isSupportDiscount) {
        this.isSupportDiscount = isSupportDiscount;
    }

    public boolean isNeedInvoiceLink() {
        return needInvoiceLink;
    }

    public void setNeedInvoiceLink(boolean needInvoiceLink) {
        this.needInvoiceLink = needInvoiceLink;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getReachPart() {
        return reachPart;
    }

    public void setReachPart(int reachPart) {
        this.reachPart = reachPart;
    }

    public double getReachFee() {
        return reachFee;
    }

    public void setReachFee(double reachFee) {
        this.reachFee = reachFee;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public boolean isOfflineReceive() {
        return offlineReceive;
    }

    public void setOfflineReceive(boolean offlineReceive) {
        this.offlineReceive = offlineReceive;
    }

    public boolean isStoreRider() {
        return storeRider;
    }

    public void setStoreRider(boolean storeRider) {
        this.storeRider = storeRider;
    }

    public int getEleDeliveryOverTime() {
        return eleDeliveryOverTime;
    }

    public void setEleDeliveryOverTime(int eleDeliveryOverTime) {
        this.eleDeliveryOverTime = eleDeliveryOverTime;
    }

    public double getOverMoney() {
        return overMoney;
    }

    public void setOverMoney(double overMoney) {
        this.overMoney = overMoney;
    }

    public int getOverPart() {
        return overPart;
    }

    public void setOverPart(int overPart) {
        this.overPart = overPart;
    }

    public int getInvoiceCompanyId() {
        return invoiceCompanyId;
    }

    public void setInvoiceCompanyId(int invoiceCompanyId) {
        this.invoiceCompanyId = invoiceCompanyId;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    public int getPayCompanyId() {
        return payCompanyId;
    }

    public void setPayCompanyId(int payCompanyId) {
        this.payCompanyId = payCompanyId;
    }

    public String getPayCompanyName() {
        return payCompanyName;
    }

    public void setPayCompanyName(String payCompanyName) {
        this.payCompanyName = payCompanyName;
    }

    public boolean isTablewareOptions() {
        return tablewareOptions;
    }

    public void setTablewareOptions(boolean tablewareOptions) {
        this.tablewareOptions = tablewareOptions;
    }

    /**
     * isCoupon follows the same doubled-prefix accessor naming as the other is-prefixed booleans.
     */
    public boolean isIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public boolean isForthwith() {
        return forthwith;
    }

    public void setForthwith(boolean forthwith) {
        this.forthwith = forthwith;
    }

    public boolean isAutoPrepare() {
        return autoPrepare;
    }

    public void setAutoPrepare(boolean autoPrepare) {
        this.autoPrepare = autoPrepare;
    }

    /**
     * prepareTime is returned even while autoPrepare is false; callers must check the flag
     * themselves.
     */
    public double getPrepareTime() {
        return prepareTime;
    }

    public void setPrepareTime(double prepareTime) {
        this.prepareTime = prepareTime;
    }

    public boolean isAutoPrepareFinish() {
        return autoPrepareFinish;
    }

    public void setAutoPrepareFinish(boolean autoPrepareFinish) {
        this.autoPrepareFinish = autoPrepareFinish;
    }

    public double getPrepareFinishTime() {
        return prepareFinishTime;
    }

    public void setPrepareFinishTime(double prepareFinishTime) {
        this.prepareFinishTime = prepareFinishTime;
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public double getSendTime() {
        return sendTime;
    }

    public void setSendTime(double sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public double getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(double finishTime) {
        this.finishTime = finishTime;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    /**
     * Returns the stored string untouched; an unset value is null rather than an empty string.
     */
    public String getLicenseEndDateTime() {
        return licenseEndDateTime;
    }

    public void setLicenseEndDateTime(String licenseEndDateTime) {
        this.licenseEndDateTime = licenseEndDateTime;
    }

    public String getHygienicLicense() {
        return hygienicLicense;
    }

    public void setHygienicLicense(String hygienicLicense) {
        this.hygienicLicense = hygienicLicense;
    }

    public String getHygienicLicenseEndDateTime() {
        return hygienicLicenseEndDateTime;
    }

    public void setHygienicLicenseEndDateTime(String hygienicLicenseEndDateTime) {
        this.hygienicLicenseEndDateTime = hygienicLicenseEndDateTime;
    }

    public String getBusinessCertificate() {
        return businessCertificate;
    }

    public void setBusinessCertificate(String businessCertificate) {
        this.businessCertificate = businessCertificate;
    }

    public String getCertificateEndDateTime() {
        return certificateEndDateTime;
    }

    public void setCertificateEndDateTime(String certificateEndDateTime) {
        this.certificateEndDateTime = certificateEndDateTime;
    }

    public boolean isAutoChangeDeliverWay() {
        return autoChangeDeliverWay;
    }

    public void setAutoChangeDeliverWay(boolean autoChangeDeliverWay) {
        this.autoChangeDeliverWay = autoChangeDeliverWay;
    }

    public boolean isEnableRepertory() {
        return enableRepertory;
    }

    public void setEnableRepertory(boolean enableRepertory) {
        this.enableRepertory = enableRepertory;
    }

    public boolean isTimeOutRefund() {
        return timeOutRefund;
    }

    public void setTimeOutRefund(boolean timeOutRefund) {
        this.timeOutRefund = timeOutRefund;
    }

    /**
     * The type is returned regardless of timeOutRefund, so read the flag first when the type only
     * matters with refunds on.
     */
    public int getTimeOutRefundType() {
        return timeOutRefundType;
    }

    public void setTimeOutRefundType(int timeOutRefundType) {
        this.timeOutRefundType = timeOutRefundType;
    }

    public int getRejectMinTime() {
        return rejectMinTime;
    }

    public void setRejectMinTime(int rejectMinTime) {
        this.rejectMinTime = rejectMinTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRemarkOne() {
        return remarkOne;
    }

    public void setRemarkOne(String remarkOne) {
        this.remarkOne = remarkOne;
    }

    public String getRemarkTwo() {
        return remarkTwo;
    }

    public void setRemarkTwo(String remarkTwo) {
        this.remarkTwo = remarkTwo;
    }

    public String getRemarkThree() {
        return remarkThree;
    }

    public void setRemarkThree(String remarkThree) {
        this.remarkThree = remarkThree;
    }

    public int getMealPrepareTime() {
        return mealPrepareTime;
    }

    public void setMealPrepareTime(int mealPrepareTime) {
        this.mealPrepareTime = mealPrepareTime;
    }

    public int getMealDeliverTime() {
        return mealDeliverTime;
    }

    public void setMealDeliverTime(int mealDeliverTime) {
        this.mealDeliverTime = mealDeliverTime;
    }

    public int getExcellentDeliverTime() {
        return excellentDeliverTime;
    }

    public void setExcellentDeliverTime(int excellentDeliverTime) {
        this.excellentDeliverTime = excellentDeliverTime;
    }

    public int getCancelCheckTimeoutTime() {
        return cancelCheckTimeoutTime;
    }

    public void setCancelCheckTimeoutTime(int cancelCheckTimeoutTime) {
        this.cancelCheckTimeoutTime = cancelCheckTimeoutTime;
    }

    public String getStoreNameEn() {
        return storeNameEn;
    }

    public void setStoreNameEn(String storeNameEn) {
        this.storeNameEn = storeNameEn;
    }

    public String getStoreAddressEn() {
        return storeAddressEn;
    }

    public void setStoreAddressEn(String storeAddressEn) {
        this.storeAddressEn = storeAddressEn;
    }

    public String getAnnouncementEn() {
        return announcementEn;
    }

    public void setAnnouncementEn(String announcementEn) {
        this.announcementEn = announcementEn;
    }

    public int getAgentDeliveryType() {
        return agentDeliveryType;
    }

    public void setAgentDeliveryType(int agentDeliveryType) {
        this.agentDeliveryType = agentDeliveryType;
    }

    public boolean isAgentDelivery() {
        return agentDelivery;
    }

    public void setAgentDelivery(boolean agentDelivery) {
        this.agentDelivery = agentDelivery;
    }

    /**
     * Returns the raw string; convert it to a number outside this class before comparing it with a
     * balance.
     */
    public String getInsuffWarnBalance1() {
        return insuffWarnBalance1;
    }

    public void setInsuffWarnBalance1(String insuffWarnBalance1) {
        this.insuffWarnBalance1 = insuffWarnBalance1;
    }

    public String getInsuffWarnBalance2() {
        return insuffWarnBalance2;
    }

    public void setInsuffWarnBalance2(String insuffWarnBalance2) {
        this.insuffWarnBalance2 = insuffWarnBalance2;
    }

    public String getInsuffWarnBalance3() {
        return insuffWarnBalance3;
    }

    public void setInsuffWarnBalance3(String insuffWarnBalance3) {
        this.insuffWarnBalance3 = insuffWarnBalance3;
    }

    public String getDistrictYHDW() {
        return districtYHDW;
    }

    public void setDistrictYHDW(String districtYHDW) {
        this.districtYHDW = districtYHDW;
    }

    public String getDoName() {
        return doName;
    }

    public void setDoName(String doName) {
        this.doName = doName;
    }

    public String getDmName() {
        return dmName;
    }

    public void setDmName(String dmName) {
        this.dmName = dmName;
    }

    public String getOperationsFramework() {
        return operationsFramework;
    }

    public void setOperationsFramework(String operationsFramework) {
        this.operationsFramework = operationsFramework;
    }

    public String getStoreProperty() {
        return storeProperty;
    }

    public void setStoreProperty(String storeProperty) {
        this.storeProperty = storeProperty;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getCompanyBody() {
        return companyBody;
    }

    public void setCompanyBody(String companyBody) {
        this.companyBody = companyBody;
    }

    public String getCompanyInvoice() {
        return companyInvoice;
    }

    public void setCompanyInvoice(String companyInvoice) {
        this.companyInvoice = companyInvoice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTakeOutTime() {
        return takeOutTime;
    }

    public void setTakeOutTime(String takeOutTime) {
        this.takeOutTime = takeOutTime;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public String getTakeOutMenu() {
        return takeOutMenu;
    }

    public void setTakeOutMenu(String takeOutMenu) {
        this.takeOutMenu = takeOutMenu;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getStoreDescribe() {
        return storeDescribe;
    }

    public void setStoreDescribe(String storeDescribe) {
        this.storeDescribe = storeDescribe;
    }

    public String getStoreFrontPicture() {
        return storeFrontPicture;
    }

    public void setStoreFrontPicture(String storeFrontPicture) {
        this.storeFrontPicture = storeFrontPicture;
    }

    public String getStoreLobbyPicture() {
        return storeLobbyPicture;
    }

    public void setStoreLobbyPicture(String storeLobbyPicture) {
        this.storeLobbyPicture = storeLobbyPicture;
    }

    public String getStoreKitchenPicture() {
        return storeKitchenPicture;
    }

    public void setStoreKitchenPicture(String storeKitchenPicture) {
        this.storeKitchenPicture = storeKitchenPicture;
    }

    /**
     * isIsSupportStoreFloor keeps the doubled prefix because the field is named
     * isSupportStoreFloor.
     */
    public boolean isIsSupportStoreFloor() {
        return isSupportStoreFloor;
    }

    public void setIsSupportStoreFloor(boolean isSupportStoreFloor) {
        this.isSupportStoreFloor = isSupportStoreFloor;
    }

    /**
     * The floor count is not bounded or checked against the support flag when read.
     */
    public int getStoreFloorTotalNumber() {
        return storeFloorTotalNumber;
    }

    public void setStoreFloorTotalNumber(int storeFloorTotalNumber) {
        this.storeFloorTotalNumber = storeFloorTotalNumber;
    }

    public boolean isMtProxyDelivery() {
        return mtProxyDelivery;
    }

    public void setMtProxyDelivery(boolean mtProxyDelivery) {
        this.mtProxyDelivery = mtProxyDelivery;
    }

    public boolean isTablewareCollect() {
        return tablewareCollect;
    }

    public void setTablewareCollect(boolean tablewareCollect) {
        this.tablewareCollect = tablewareCollect;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns the list held in the bean, not a copy, so adding to it changes this bean's phone
     * numbers.
     */
    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    /**
     * Keeps the list passed in by reference; passing null makes the getter return null again.
     */
    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public List<String> getCustomerHotlineList() {
        return customerHotlineList;
    }

    public void setCustomerHotlineList(List<String> customerHotlineList) {
        this.customerHotlineList = customerHotlineList;
    }

    /**
     * May return null or a list of any length, so index accesses need a size check.
     */
    public List<Double> getCoordinate() {
        return coordinate;
    }

    /**
     * Stores the caller's list, so later changes to that list by the caller also change this
     * bean's coordinate.
     */
    public void setCoordinate(List<Double> coordinate) {
        this.coordinate = coordinate;
    }

    public List<Integer> getBusinessType() {
        return businessType;
    }

    public void setBusinessType(List<Integer> businessType) {
        this.businessType = businessType;
    }

    /**
     * Each of the int-list getters returns the stored list itself, which may be null.
     */
    public List<Integer> getPayType() {
        return payType;
    }

    public void setPayType(List<Integer> payType) {
        this.payType = payType;
    }

    public List<Integer> getOnLinePayType() {
        return onLinePayType;
    }

    public void setOnLinePayType(List<Integer> onLinePayType) {
        this.onLinePayType = onLinePayType;
    }

    public List<Integer> getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(List<Integer> invoiceType) {
        this.invoiceType = invoiceType;
    }

    public List<Integer> getRefundType() {
        return refundType;
    }

    public void setRefundType(List<Integer> refundType) {
        this.refundType = refundType;
    }

    public List<Integer> getOfflinePayType() {
        return offlinePayType;
    }

    /**
     * Passing null here, as with the other list setters, resets the field to its unset state.
     */
    public void setOfflinePayType(List<Integer> offlinePayType) {
        this.offlinePayType = offlinePayType;
    }

    /**
     * Returns the stored list of StorePlatformAuthorizations directly. It may be null, and changes
     * made through it reach this bean.
     */
    public List<StorePlatformAuthorizations> getStorePlatformAuthorizations() {
        return storePlatformAuthorizations;
    }

    /**
     * Replaces the stored reference outright; entries of a previously set list are not merged or
     * copied.
     */
    public void setStorePlatformAuthorizations(List<StorePlatformAuthorizations> storePlatformAuthorizations) {
        this.storePlatformAuthorizations = storePlatformAuthorizations;
    }

    /**
     * The label is built only from brandName and storeName. For example, brandName "Brand X" with
     * storeName "Store Y" gives "Brand X(Store Y)".
     */
    @Override
    public String toString() {
        // StringUtils.isEmpty alone chooses the branch, so an empty brandName drops the brand and
        // its parentheses from the label.
        if(StringUtils.isEmpty(brandName)) {
            // storeName is returned as is, so the result is null when no store name was ever set.
            return storeName;
        }
        // If storeName is null here, Java string concatenation writes the text null, giving for
        // example "Brand X(null)".
        return brandName + "(" + storeName + ")";
    }
}
