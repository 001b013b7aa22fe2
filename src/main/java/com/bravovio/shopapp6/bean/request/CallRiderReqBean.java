package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Call delivery for an order: every company of a multi-call order, else one company (callRider).
 */
public class CallRiderReqBean {
    /**
     * Filled only for a multi-call order; companyId is the single company for callRider. If unset,
     * the list stays null and the id stays 0.
     */
    private long orderId;
    private List<Integer> companyIds;
    private int companyId;
    private boolean juHeDelivery;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCompanyIds(List<Integer> companyIds) {
        this.companyIds = companyIds;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setJuHeDelivery(boolean juHeDelivery) {
        this.juHeDelivery = juHeDelivery;
    }
}
