/*
 * Request parameters for an order list query. Its flags are read from SPUtil preferences when the
 * object is built, so each instance captures the settings at that moment.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.SPUtil;

public class GetOrderListParam {

    /**
     * 是否返回整个订单的总金额
     */
    public boolean isNeedOrderTotal;

    private boolean isNeedInvoiceUrl;
    /**
     * 是否需要返回会员等级
     */
    public boolean isNeedMemberLevel;

    /**
     * 是否需要返回配送范围
     */
    public boolean isNeedDeliveryArea;

    public Long[] orderIdList;
    /**
     * This initializer runs before the constructor body. It gives 53 when the stored docking flag
     * is true and 0 otherwise.
     */
    public int posId = SPUtil.getBoolean("infrasysDockingStatus", false) ? 53 : 0;

    public GetOrderListParam() {
        isNeedOrderTotal = SPUtil.getBoolean("IS_NEED_ORDER_TOTAL", false);
        isNeedInvoiceUrl = SPUtil.getBoolean("IS_NEED_INVOICE_RUL", false);
        isNeedMemberLevel = SPUtil.getBoolean("IS_NEED_MEMBER", false);
        isNeedDeliveryArea = SPUtil.getBoolean("IS_NEED_DMS_RANGE", false);
    }
}
