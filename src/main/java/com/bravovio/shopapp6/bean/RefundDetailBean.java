/*
 * Groups a refund application, its source type name and its record list, which starts empty rather
 * than null.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailBean {

    public String fromTypeName;

    public OrderRefundApply orderRefundApply;

    public List<OrderRefundApplyReCord> applyReCords = new ArrayList<>();

}
