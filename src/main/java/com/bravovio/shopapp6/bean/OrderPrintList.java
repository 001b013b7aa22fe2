/*
 * One batch of OrderPrint entries with a label and time point.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderPrintList {
    public String trainNumber;
    public String departureTimePoint;
    /**
     * Starts as an empty list rather than null.
     */
    public List<OrderPrint> orderList=new ArrayList<>();
}
