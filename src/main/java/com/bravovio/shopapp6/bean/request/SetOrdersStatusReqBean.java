/*
 * Order status body whose two reason fields are Integer, so they stay null when unset.
 */
package com.bravovio.shopapp6.bean.request;

/**
 *设置订单状态 Request Body
 */

public class SetOrdersStatusReqBean {

    public long orderId;

    public int status;

    public Integer cancelBigReason;

    public Integer cancelSmallReason;

}
