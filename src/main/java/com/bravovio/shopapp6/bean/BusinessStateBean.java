/*
 * Read-only snapshot of one sales channel's business state for a store: channel and business names
 * and type, whether it is busy and why, a recovery time and an operator name.
 */
package com.bravovio.shopapp6.bean;

/**
 * Business state of one channel of a store (findStoreBusinessList).
 */
public class BusinessStateBean {
    private int channelType;
    private String channelName;
    private String businessName;
    /**
     * An absent value reads as 0, which matches neither listed state.
     */
    private int businessType; //1 休息中, 2 正常营业
    private boolean busy;
    /**
     * otherReason and recoverTime are plain strings, and this class does not check them against
     * busyReason.
     */
    private int busyReason; //0 无, 1..n 预设原因, 100 其他
    private String otherReason;
    private String recoverTime;
    private String operateName;

    public int getChannelType() {
        return channelType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public boolean isBusy() {
        return busy;
    }

    public int getBusyReason() {
        return busyReason;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public String getRecoverTime() {
        return recoverTime;
    }

    public String getOperateName() {
        return operateName;
    }
}
