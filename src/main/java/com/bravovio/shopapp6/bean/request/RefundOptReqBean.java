/*
 * Request body naming an order, its target refund status and a refusal reason text.
 */
package com.bravovio.shopapp6.bean.request;

public class RefundOptReqBean {
    public int orderId;
    public int refundStatus;//退款状态(1:待退款,2:退款中,3:退款完成,4:退款失败) (1->2:同意退款,1->4:拒绝退款,2->3:人工退款)
    public String refuseReason;
}
