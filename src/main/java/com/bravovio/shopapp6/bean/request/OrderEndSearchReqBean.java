/*
 * Search filters for finished orders, covering text, status, channel, sorting and paging. Several
 * strings start as "" and the lists start empty. The constructor sets both last-updated bounds to
 * today's date, and clone makes a shallow copy.
 */
package com.bravovio.shopapp6.bean.request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderEndSearchReqBean implements Cloneable {
    public Integer brandId;//品牌id
    public String brandName = null;//品牌名称
    public Integer storeId;//门店id
    public Integer status;//订单状态
    public String storeName = null;//门店名称
    public String orderStatus = null;//订单状态名称
    public String orderNo;//订单编号
    public String thirdSn = "";//第三方订单号
    public Integer sortType;//排序类型 0-下单时间排序 1-送达时间 2-预计送达时间 3-付款时间
    public String sortS = null;//排序拼接
    public String consigneeAddress;//收货地址
    public String consigneeName = "";//收货人姓名
    public String startTime = "";//最早下单时间
    public String endTime = "";//最晚下单时间
    public String consigneePhone;//收货人手机号
    public List<Integer> orderTypeList = new ArrayList<>();//订单类型
    public String orderTypeString = "";
    public String orderFromTypeString = "";
    public List<Integer> fromTypeList = new ArrayList<>();//渠道 价格日志故障单含有
    public String lastUpdatedStartTime;//价格日志故障单最早更新时间
    public String lastUpdatedEndTime;//价格日志故障单最晚更新时间

    public List<Integer> statusList = new ArrayList<>();//订单状态枚举的集合
    public String orderByField = "";//排序字段
    public String orderByType = "asc";//升序asc降序desc
    public String extOrderId = "";//第三方订单号（目前只检索第三方订单号前12位）
    public int pageNow;//当前页
    public int pageSize;//每页展示数
    public int juhePayStatus;//聚合支付状态

    public OrderEndSearchReqBean() {
        // Formatted with the pattern yyyy-MM-dd in the default time zone, so start and end name
        // the same day until changed.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        lastUpdatedStartTime = time;
        lastUpdatedEndTime = time;
    }

    /**
     * Object.clone copies fields one level deep, so the clone shares statusList, orderTypeList and
     * fromTypeList with the original, and a change to one list shows in both.
     */
    @Override
    public OrderEndSearchReqBean clone() {
        try {

            return (OrderEndSearchReqBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return null;
    }
}
