package com.bravovio.shopapp6.bean;

public class LabelContent {

    /**
     * Plain holder for one printed label; every field is set directly by the caller.
     */
    public String orderNo;// 订单号码
    public String productName;// 餐品名称
    public String productName2;// 英文名称，可能没有
    public String price;// 价格，可能会包含配置，前面的名称可能也包含配置
    public String shopName;// 门店名称
    public String time; // 时间
    public String special = ""; //标签特殊备注
    public int num; // 打印数量
    /**
     * count is the position of this copy within num.
     */
    public int count; // 哪一份
}
