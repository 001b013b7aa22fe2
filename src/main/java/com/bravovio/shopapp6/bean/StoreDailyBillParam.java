package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/*
店铺日账目报表传递参数
 */
public class StoreDailyBillParam implements Serializable {
    //开始时间
    public String startDate;
    //结束时间
    public String endDate;
    //渠道平台
    public int[] fromTypeList;
    //订单类型
    public int[] orderTypeList;
    //商家Id
    public int storeId;
}
