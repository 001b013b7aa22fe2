/*
 * Request to call a rider for an order, by one driver id or by a list for aggregated delivery.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

public class OrderCallHorsemanReqBean {
    public long orderId;
    public int driverId;//	骑手id

    public boolean isComfirmOrder;//是否要确定单，默认是确定单传true,不确定单传false

    public boolean isJuHeDelivery;//是否聚合配送，默认false

    public List<Integer> driverIdList;//如果需聚合使用，需要传此字段，之前字段可以不传
}
