/*
 * One order source option: a display name, its numeric source value and a selected flag.
 */
package com.bravovio.shopapp6.bean;

public class AppointOrderFromType {

    /**
     * 名称
     */
    public String name;
    /**
     * 来源枚举
     */
    public int fromType;

    /**
     * 是否选中
     */
    public byte isSelect;
}
