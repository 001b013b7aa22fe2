package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Order search criteria, cloneable so a copy can be edited.
 */
public class GetOrderQueryReqBean implements Cloneable {


    public String storeName;//门店名称
    public int storeId;//门店id
    public int brandId;//品牌id
    public String brandName;//品牌名称
    public int status;//订单状态
    public String statusStr;
    public List<Integer> statusList = new ArrayList<>();//订单状态集合
    public int orderType;//订单类型 1-待处理 2-已处理 3-已取消 4-异常 5-全部
    public String orderTypeStr;//订单类型描述
    public String sn;//小票号
    public String orderNo;//订单编号
    public String extOrderId;//第三方订单编号
    public String startTime;//最早下单时间
    public String endTime;//最晚下单时间
    public int payType;//支付类型
    public String pageSize;//每页条数
    public int pageNow;//当前页
    public String consigneeAddress;//收货地址
    public String thirdSn;//第三方配送小票号
    public String fromTypeListStr;
    public ArrayList<Integer> fromTypeList = new ArrayList<>();
    public List<Integer> orderTypeList = new ArrayList<>();

    /**
     * A shallow copy: the clone shares statusList, fromTypeList and orderTypeList with the
     * original. CloneNotSupportedException cannot occur since the class implements Cloneable, so
     * null is not expected.
     */
    @Override
    public GetOrderQueryReqBean clone() {
        try {

            return (GetOrderQueryReqBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return null;
    }
}
