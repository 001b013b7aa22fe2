/*
 * Serializable notice for a store order event, carrying a notice id, type and fromType code, title
 * and text, order numbers, customer, rider, cancel and refund details, print flags, and low-stock
 * reminders. Most fields have getters, but sendTime, posName, fromType, the two prices and the
 * three print or distribution flags have no setter, so only deserialization or reflection fills
 * them. Two nested classes carry refund line items and per-product stock reminders. Equality rests
 * on the notice id alone, so list lookups such as contains or remove match any notice with the
 * same id.
 */
package com.bravovio.shopapp6.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CallCenterIMBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; changing it
     * makes earlier serialized notices fail to deserialize.
     */
    private static final long serialVersionUID = 893561705136210898L;

    /**
     * The only boolean with both a getter and a setter; it stays false until setBusy is called.
     */
    private boolean busy;

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Declared after its getter; sendTime and posName are both read-only from outside because
     * neither has a setter.
     */
    private String sendTime, posName;
    //50:新开单 60:立即出餐 70:修单 73:部分退款 63:驳回 64:外卖 65:定时单 66:堂食 68:自取
    //69:即将通知自动通知   104:即将通知自动接单  105:即将通知自动出餐 129:进神秘礼盒 130:口碑发货 201: 来单语音播报(港仔)
    private int fromType;

    public int getFromType() {
        return fromType;
    }

    public String getPosName() {
        return posName;
    }

    public boolean isNoticePrint() {
        return noticePrint;
    }

    public boolean isAutoPrinting() {
        return autoPrinting;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public boolean isThirdDistribute() {
        return isThirdDistribute;
    }

    /**
     * All five fields on these two lines are exposed through getters only; unset flags read false
     * and unset prices read 0.0.
     */
    private boolean noticePrint, autoPrinting, isThirdDistribute;
    private double refundPrice, price;

    public double getPrice() {
        return price;
    }

    /**
     * Null until setProductStockRemindList is called; the getter returns this same list, so
     * changes made through it alter the notice.
     */
    private List<ProductStockRemind> productStockRemindList;

    /**
     * Static nested, so it needs no enclosing notice and serializes on its own; holds one
     * product's id, store, stock id, name, stock count and remind number.
     */
    public static class ProductStockRemind implements Serializable{
        private int pid;

        private int storeId;
        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        private String productName;
        private int stockNum;
        /**
         * A boxed Integer, so it can be null when no value was sent, unlike stockNum, which reads
         * 0; unboxing it without a null check throws NullPointerException.
         */
        private Integer remindNum;
        private long stockId;

        public long getStockId() {
            return stockId;
        }

        public void setStockId(long stockId) {
            this.stockId = stockId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public Integer getRemindNum() {
            return remindNum;
        }

        public void setRemindNum(Integer remindNum) {
            this.remindNum = remindNum;
        }
    }

    /**
     * Fifteen string fields, each with its own setter and getter further down, and all null until
     * set.
     */
    private String noticeId, cancelVerifyStatus, cancelReason, operatorName, consigneeName, consigneePhone,
            createTime, thirdSn, fromTypeName, refundFood, meiTuanId, driverName, driverSend, driverSendPhone, thirdOrderNo;
    /**
     * These int codes default to 0, so an unset type or orderType cannot be told apart from an
     * explicit 0.
     */
    private int type, storeId, orderType;
    private String title, text;
    /**
     * orderId is a numeric long, while orderNo and extOrderId below are separate string
     * identifiers, each with its own setter.
     */
    private long orderId;
    private String orderNo;
    private String extOrderId;
    private String sn, time;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExtOrderId(String extOrderId) {
        this.extOrderId = extOrderId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCancelVerifyStatus(String cancelVerifyStatus) {
        this.cancelVerifyStatus = cancelVerifyStatus;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setThirdSn(String thirdSn) {
        this.thirdSn = thirdSn;
    }

    public void setFromTypeName(String fromTypeName) {
        this.fromTypeName = fromTypeName;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRefundFood(String refundFood) {
        this.refundFood = refundFood;
    }

    public void setMeiTuanId(String meiTuanId) {
        this.meiTuanId = meiTuanId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverSend(String driverSend) {
        this.driverSend = driverSend;
    }

    public void setDriverSendPhone(String driverSendPhone) {
        this.driverSendPhone = driverSendPhone;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setOrderRefundProducts(List<OrderRefundProduct> orderRefundProducts) {
        this.orderRefundProducts = orderRefundProducts;
    }

    /**
     * Refund line items as OrderRefundProduct entries; null until set.
     */
    private List<OrderRefundProduct> orderRefundProducts;

    /**
     * Explicit no-argument constructor; all fields start at their defaults and are filled by
     * setters or by deserialization.
     */
    public CallCenterIMBean(){

    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    public String getCancelVerifyStatus() {
        return cancelVerifyStatus;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getThirdSn() {
        return thirdSn;
    }

    public String getFromTypeName() {
        return fromTypeName;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getRefundFood() {
        return refundFood;
    }

    public String getMeiTuanId() {
        return meiTuanId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverSend() {
        return driverSend;
    }

    public String getDriverSendPhone() {
        return driverSendPhone;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public List<OrderRefundProduct> getOrderRefundProducts() {
        return orderRefundProducts;
    }

    /**
     * Inner rather than static, so each instance holds a hidden reference to an enclosing
     * CallCenterIMBean. Creating one needs an outer instance, and Java serialization of a line
     * item also writes that outer notice. Its fields have getters only.
     */
    public class OrderRefundProduct implements Serializable{

        private int pid;
        private int num;
        private double price;
        private String pname;

        public int getPid() {
            return pid;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public String getPname() {
            return pname;
        }
    }

    public List<ProductStockRemind> getProductStockRemindList() {
        return productStockRemindList;
    }

    public void setProductStockRemindList(List<ProductStockRemind> productStockRemindList) {
        this.productStockRemindList = productStockRemindList;
    }

    /**
     * Equal when the other object is a CallCenterIMBean whose notice id matches by
     * TextUtils.equals. Null is never equal, and two notices with null ids count as equal. All
     * other fields are ignored, so two different orders that share a notice id compare equal.
     */
    @Override
    public boolean equals(Object b) {
        return b instanceof CallCenterIMBean && TextUtils.equals(this.noticeId, ((CallCenterIMBean) b).getNoticeId());
    }
}
