/*
 * Holds notice types, paging and a begin and end time for one page of notices. The page and both
 * times can be read back, so the caller can check the range and step to the next page on the same
 * bean.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * One page of notices of the given types in a date range (getNoticeMessages).
 */
public class NoticeMessagesReqBean {
    /**
     * One request can carry several types; the list stays null until it is set.
     */
    private List<Integer> operaterTypeList;
    private int pageNow;
    private int pageSize;
    /**
     * Both times are kept as strings, and no date format is checked here.
     */
    private String beginTime;
    private String endTime;

    public void setOperaterTypeList(List<Integer> operaterTypeList) {
        this.operaterTypeList = operaterTypeList;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
