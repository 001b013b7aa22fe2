/*
 * Store message body: a store id plus four text fields, all public.
 */
package com.bravovio.shopapp6.bean.request;

public class SetStoreMsgReqBean {

    public int storeId;

    public String teaCost;

    public String advertising;

    public String phone;

    public String warmPrompt;

}
