/*
 * One order's print entry, held in public fields with a printed flag.
 */
package com.bravovio.shopapp6.bean;

public class OrderPrint {
    public Long orderId;
    public String sendTime;
    public boolean isPrint;
    public int storeId;
    public String thirdSn;
    public float   thirdTotalPrice;
}
