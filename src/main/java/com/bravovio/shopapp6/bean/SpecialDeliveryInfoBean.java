/*
 * Holds special delivery info for one order: an extra number, a separate dmsExtraNo string and an
 * int order id.
 */
package com.bravovio.shopapp6.bean;

public class SpecialDeliveryInfoBean {
    /** 特别派送类型 **/
    private String extraNo;
    private String dmsExtraNo;
    /**
     * An int order id, unlike the long order ids used in SocketDataBean.
     */
    private int orderId;

    public String getDmsExtraNo() {
        return dmsExtraNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getExtraNo() {
        return extraNo;
    }

    public void setExtraNo(String extraNo) {
        this.extraNo = extraNo;
    }
}
