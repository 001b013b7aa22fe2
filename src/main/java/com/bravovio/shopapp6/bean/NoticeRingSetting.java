/*
 * Settings of one notice type: an id and name that are fixed here, and two switches, ring box and
 * message notification, which callers flip through the setters. Both switches start out false.
 */
package com.bravovio.shopapp6.bean;

/**
 * Ring and message settings of one notice type (OrderSettingBean.noticeRingSettings).
 */
public class NoticeRingSetting {
    private int oid;
    private String name;
    private boolean ringBoxTick;
    private boolean messageNotify;

    public int getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public boolean isRingBoxTick() {
        return ringBoxTick;
    }

    public void setRingBoxTick(boolean ringBoxTick) {
        this.ringBoxTick = ringBoxTick;
    }

    public boolean isMessageNotify() {
        return messageNotify;
    }

    public void setMessageNotify(boolean messageNotify) {
        this.messageNotify = messageNotify;
    }
}
