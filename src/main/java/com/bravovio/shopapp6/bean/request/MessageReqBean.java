/*
 * Holds the type, reply state, page and begin time for one page of reminders and complaints, and
 * only pageNow can be read back.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * One page of reminders and complaints (getRemindOrders).
 */
public class MessageReqBean {
    private int operaterType;
    /**
     * An int code rather than a boolean; its values are not named here.
     */
    private int isReplied;
    private int pageNow;
    private String beginTime;

    public void setOperaterType(int operaterType) {
        this.operaterType = operaterType;
    }

    public void setIsReplied(int isReplied) {
        this.isReplied = isReplied;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
