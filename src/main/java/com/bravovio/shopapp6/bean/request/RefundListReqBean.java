/*
 * Filter, paging and sort fields for a refund list query, public for direct assignment; clone lets
 * a query be copied and then changed.
 */
package com.bravovio.shopapp6.bean.request;

public class RefundListReqBean implements Cloneable {
    public int brandId;
    public int storeId;
    public int cityId;
    public String brandName;
    public String storeName;
    public String startTime;
    public String endTime;
    public String extOrderId;
    public int refundStatus;
    public String refundStatusS;
    public String consigneePhone;
    public int orderId;
    public int fromType;
    public String fromTypeS;
    public String orderByField;//orderTime(创建时间) refundTime(退款时间)
    public String orderByType;//asc(顺序）  desc（倒序）
    public int page;
    public int pageSize;

    /**
     * Field-by-field copy from Object.clone. Every field here is a primitive or an immutable
     * String, so the copy can be changed without affecting this bean. It returns null only if
     * CloneNotSupportedException is thrown, which Cloneable prevents.
     */
    @Override
    public RefundListReqBean clone() {
        RefundListReqBean bean = null;
        try {
            bean = (RefundListReqBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return bean;
    }
}
