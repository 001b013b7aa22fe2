/*
 * Holds one delivery company's push settings for a store: company id and name, the feeType and
 * addFeeType codes, two address-deviation settings kept as strings, an order amount limit, a
 * status and an isMeiTuan flag. Every field has a plain getter and setter.
 */
package com.bravovio.shopapp6.bean;

public class PushCompanyConfBean {
    private int pid;
    private int companyId;
    private String companyName;
    private int feeType; // 1.代付，2.平台代扣 ，3.商户月结
    private int addFeeType;//1.代付 2.商户代付 默认1
    private String mapIsPush;//地址偏差
    private String mapPushFee;//地址偏差
    /**
     * Stored as int, so the limit holds whole units only.
     */
    private int limitFee; // 下单金额限制
    private int status;
    private boolean isMeiTuan = false;

    public boolean isMeiTuan() {
        return isMeiTuan;
    }

    public void setMeiTuan(boolean meiTuan) {
        isMeiTuan = meiTuan;
    }

    /**
     * Leaves every field at its Java default: 0 for ints, null for strings and false for
     * isMeiTuan.
     */
    public PushCompanyConfBean() {
    }

    /**
     * Sets only feeType and isMeiTuan; addFeeType, pid, companyId, limitFee and status stay 0 and
     * the strings stay null unless set afterwards.
     */
    public PushCompanyConfBean(int feeType, boolean isMeiTuan) {
        this.feeType = feeType;
        this.isMeiTuan = isMeiTuan;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getAddFeeType() {
        return addFeeType;
    }

    public void setAddFeeType(int addFeeType) {
        this.addFeeType = addFeeType;
    }

    public int getLimitFee() {
        return limitFee;
    }

    public void setLimitFee(int limitFee) {
        this.limitFee = limitFee;
    }

    public String getMapIsPush() {
        return mapIsPush;
    }

    public void setMapIsPush(String mapIsPush) {
        this.mapIsPush = mapIsPush;
    }

    public String getMapPushFee() {
        return mapPushFee;
    }

    public void setMapPushFee(String mapPushFee) {
        this.mapPushFee = mapPushFee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
