/*
 * Carries one socket payload: order id lists for pending and altered orders and for
 * unBomsComfirmIds, a map keyed by order id for printing, the server time, an order identify
 * message, IM notices and two flags. Getters return the stored collections themselves, so a caller
 * that changes a returned list or map changes this bean's state. Nothing here defaults the
 * collections, so each one may be null when it is not set.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;
import java.util.Map;

public class SocketDataBean {

    private OrderIdentifyMsg orderIdentifyMsg;
    private List<Long> pendingOrderIds;
    private List<Long> alterOrderIds;
    /**
     * Keyed by order id. The String value is stored as given and not interpreted by this class.
     */
    private Map<Long, String> printOrderIds;
    /**
     * Held as an unparsed string. Nothing here converts it to a time.
     */
    private String serverCurrentTime;

    //新的IM消息
    private boolean existsIMNewMsg;
    /**
     * IM消息列表
     */
    private List<CallCenterIMBean> orderNotices;
    private List<Long> unBomsComfirmIds;
    /**
     * 是否有待审核或退单需要关注的订单
     */
    private boolean isHaveNeedFocusOrder;

    public boolean isHaveNeedFocusOrder() {
        return isHaveNeedFocusOrder;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public OrderIdentifyMsg getOrderIdentifyMsg() {
        return orderIdentifyMsg;
    }

    public List<Long> getPendingOrderIds() {
        return pendingOrderIds;
    }

    public Map<Long, String> getPrintOrderIds() {
        return printOrderIds;
    }

    public void setPrintOrderIds(Map<Long, String> printOrderIds) {
        this.printOrderIds = printOrderIds;
    }

    public void setPendingOrderIds(List<Long> pendingOrderIds) {
        this.pendingOrderIds = pendingOrderIds;
    }

    public List<Long> getAlterOrderIds() {
        return alterOrderIds;
    }

    public void setAlterOrderIds(List<Long> alterOrderIds) {
        this.alterOrderIds = alterOrderIds;
    }

    public List<CallCenterIMBean> getOrderNotices() {
        return orderNotices;
    }

    public void setOrderNotices(List<CallCenterIMBean> orderNotices) {
        this.orderNotices = orderNotices;
    }

    public List<Long> getUnBomsComfirmIds() {
        return unBomsComfirmIds;
    }

    public void setUnBomsComfirmIds(List<Long> unBomsComfirmIds) {
        this.unBomsComfirmIds = unBomsComfirmIds;
    }

    public boolean isExistsIMNewMsg() {
        return existsIMNewMsg;
    }

    public void setExistsIMNewMsg(boolean existsIMNewMsg) {
        this.existsIMNewMsg = existsIMNewMsg;
    }
}
