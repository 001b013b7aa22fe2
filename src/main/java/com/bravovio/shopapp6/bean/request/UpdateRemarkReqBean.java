/*
 * Holds a member id and the merchant's remark text.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Merchant remark on a member (updateRemarkByMid).
 */
public class UpdateRemarkReqBean {
    private String mid;
    private String remark;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
