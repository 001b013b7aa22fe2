/*
 * Request body of one int setting type and its int value.
 */
package com.bravovio.shopapp6.bean.request;

public class SetSettingReqBean {
    public int type;
    public int value;
}
