/*
 * Three int codes, 1 to 3, for how a rider's delivery gets confirmed.
 */
package com.bravovio.shopapp6.general;

public class DriverSendTypeEntry {

    /**
     * 不需要骑手送达
     */
    public static final int NONEED = 1;
    /**
     * 手动送达
     */
    public static final int HANDSEND = 2;
    /**
     * 自动送达
     */
    public static final int AUTOSEND = 3;
}
