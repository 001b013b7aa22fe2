/*
 * Cancel request body in which status starts at -1 and cancelBigReason at 1 unless set.
 */
package com.bravovio.shopapp6.bean.request;

public class SetOrderCancelReqBean {

    public long orderId;
    public int status = -1;
    public int cancelBigReason = 1;
    public int cancelSmallReason;
    public boolean isVerifyCancelOrder;

}
