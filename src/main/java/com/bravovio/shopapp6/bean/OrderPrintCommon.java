/*
 * Top-level print data: store name and two times over a list of OrderPrintList batches.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderPrintCommon {
    public String storeName;
    public String departureTime;
    public String issuanceTime;
    /**
     * Starts as an empty list rather than null.
     */
    public List<OrderPrintList> orderPrintList=new ArrayList<>();
}
