/*
 * Request body pairing one action type with the order ids it applies to.
 */
package com.bravovio.shopapp6.bean;

public class BomsOrderCallBackParam {

    /**
     * 0 接单  1 拒单  2 立即出餐
     */
    public int type;

    public long[] orderIds;
}
