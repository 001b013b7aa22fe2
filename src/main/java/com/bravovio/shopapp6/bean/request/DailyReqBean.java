package com.bravovio.shopapp6.bean.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日结请求
 */
public class DailyReqBean implements Serializable {
    public int storeId;//门店id
    public List<Integer> fromTypeList = new ArrayList<>();//渠道
    public List<Integer> orderTypeList = new ArrayList<>();//外卖 或 自提 或 堂食
    public int brandId;//品牌id
    public String startTime;
    public String endTime;
    public String date;//日结日期
    /**
     * 0 marks the Indonesia-specific case, 1 all others.
     */
    public int sendTypeId;//(0-印尼专用 1-其他)
}
