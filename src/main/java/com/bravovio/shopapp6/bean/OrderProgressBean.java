/*
 * One step in an order's status history: the status code and name, who made the change, a note and
 * when it happened. Each field has a plain getter and setter, and nothing is checked or derived.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * 订单状态变更进度
 */

public class OrderProgressBean implements Serializable {

    /**
     * 状态值
     */
    private int status;

    /**
     * 状态名称
     */
    private String statusName;

    /**
     * 操作人类型名称
     */
    private String operaterTypeName;

    /**
     * 操作人(只有私有订单有)
     */
    private String operaterName;

    /**
     * 取消备注
     */
    private String sysNote;

    /**
     * 状态变更创建时间
     */
    private String createTime;

    /**
     * status is a primitive int, so it reads 0 if never set; statusName is stored separately and
     * is never worked out from it here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getOperaterTypeName() {
        return operaterTypeName;
    }

    public void setOperaterTypeName(String operaterTypeName) {
        this.operaterTypeName = operaterTypeName;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public void setOperaterName(String operaterName) {
        this.operaterName = operaterName;
    }

    public String getSysNote() {
        return sysNote;
    }

    public void setSysNote(String sysNote) {
        this.sysNote = sysNote;
    }

    /**
     * createTime is kept as a String; no parsing or format check happens here, so any text passes
     * through.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
