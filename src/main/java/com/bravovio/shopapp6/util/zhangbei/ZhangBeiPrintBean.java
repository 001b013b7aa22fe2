/*
 * Holds one print job: the print data handed to PrintUtils plus the ids and type codes that
 * ZhangBeiPosPrintActivity uses to route, deduplicate and report the job. Print type 1 is tracked
 * by order id and 2 by notice id; ticket type and callback type pick the bookkeeping path.
 */
package com.bravovio.shopapp6.util.zhangbei;

import com.sellato.printlib.PrintUtils;

import java.util.Queue;

public class ZhangBeiPrintBean {
    /**
     * Passed whole to PrintUtils.bindIntent; when that returns null, the activity drops the job.
     */
    private Queue<PrintUtils.PrintData> printData;
    private boolean isNeedOrderCallBack ;
    /**
     * 4 and 5 select the print-log and booking paths in the activity; other values use
     * GlobalVariable.printIdSet.
     */
    private int callbackType;
    /**
     * Boxed and possibly null; the activity compares it by value.
     */
    private Long orderId;
    private String orderNo;
    private int storeId;
    private String NoticeId;
    private int printType;
    /**
     * Read in ranges from 100, 200 and 300; user copies start at 300, and the last is 299 plus the
     * ticket_Num_USER setting.
     */
    private int ticketType;
    private int noticeType;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }


    public ZhangBeiPrintBean(Queue<PrintUtils.PrintData> printData,
                             boolean isNeedOrderCallBack,
                             int callbackType,
                             int storeId, String orderNo,
                             Long orderId,
                             String NoticeId,
                             int noticeType,
                             int printType, int ticketType) {
        this.printData = printData;
        this.isNeedOrderCallBack = isNeedOrderCallBack;
        this.callbackType = callbackType;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.storeId = storeId;
        this.NoticeId = NoticeId;
        this.printType = printType;
        this.ticketType = ticketType;
        this.noticeType = noticeType;
    }

    public boolean isNeedOrderCallBack() {
        return isNeedOrderCallBack;
    }

    public void setNeedOrderCallBack(boolean needOrderCallBack) {
        isNeedOrderCallBack = needOrderCallBack;
    }

    public int getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(int callbackType) {
        this.callbackType = callbackType;
    }

    public Queue<PrintUtils.PrintData> getPrintData() {
        return printData;
    }

    public void setPrintData(Queue<PrintUtils.PrintData> printData) {
        this.printData = printData;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }
}
