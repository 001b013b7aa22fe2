/*
 * Order detail and end-order request. Several flags are read through SPUtil.getBoolean, with
 * default false, each time an instance is created, so they reflect the settings at construction
 * time.
 */
package com.bravovio.shopapp6.bean.request;

import com.bravovio.shopapp6.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GetOrderInfoReqBean {
    public List<Long> orderIdList = new ArrayList<>();// "订单id数组，（批量受理等操作）",
    /**
     * 53 when the infrasysDockingStatus setting is true, otherwise 0.
     */
    public int posId = SPUtil.getBoolean("infrasysDockingStatus", false) ? 53 : 0;// 堂食POS类型 HUAXIN(200),CHINAUMS(51), ARONS(52), ALLINPAY(53) ;
    public String exception;//异常标记
    public boolean isNeedOrderTotal = SPUtil.getBoolean("IS_NEED_ORDER_TOTAL", false);
    public Long orderId;
    public boolean timeControl;
    public String orderNo;
    public boolean isChangeOrder;
    private boolean isNeedInvoiceUrl = SPUtil.getBoolean("IS_NEED_INVOICE_RUL", false);
    public boolean isNeedMemberLevel = SPUtil.getBoolean("IS_NEED_MEMBER", false);
    public boolean isNeedDeliveryArea = SPUtil.getBoolean("IS_NEED_DMS_RANGE", false);


    //结束单请求参数
    public Integer status = null;
    public Float giveChange;//找零，
    public Float receivePrice;//实收金额，
    public Integer cancelBigReason;//取消大类原因
    public Integer cancelSmallReason;//取消小类原因
}
