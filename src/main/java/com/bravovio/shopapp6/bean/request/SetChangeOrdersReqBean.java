/*
 * Body of a change type plus order ids. getOrderIds returns the live list, so callers fill it in
 * place after construction.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

public class SetChangeOrdersReqBean {

    private int type;
    private List<Long> orderIds;

    public SetChangeOrdersReqBean() {
        orderIds = new ArrayList<>();
    }

    public List<Long> getOrderIds() {
        return orderIds;
    }

    public void setType(int type) {
        this.type = type;
    }
}
