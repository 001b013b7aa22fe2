/*
 * Three int constants that filter cancelled orders by who cancelled, with ALL as the unfiltered
 * choice.
 */
package com.bravovio.shopapp6.general;

public class CancelTypeEntry {

    /**
     * 取消类型
     * 0：全部
     * 1：用户
     * 2：商家
     */
    public static final int ALL = 0;
    public static final int USER_CANCEL = 1;
    public static final int SELLER_CANCEL = 2;
}
