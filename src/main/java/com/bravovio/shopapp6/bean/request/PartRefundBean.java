/*
 * Holds an order, a reason and a list of OrderRefundProduct lines for refunding part of an order.
 * The list starts empty and is filled through getOrderRefundProducts, with one entry per refunded
 * line.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund of part of an order (applyRefund).
 */
public class PartRefundBean {
    private long orderId;
    private String refundReason;
    /**
     * There is no setter, so this list is the only one, and callers add their lines to it.
     */
    private List<OrderRefundProduct> orderRefundProducts = new ArrayList<>();

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public List<OrderRefundProduct> getOrderRefundProducts() {
        return orderRefundProducts;
    }

    /**
     * One refunded line, made up of a quantity, product id, price, name and two spec ids.
     */
    public static class OrderRefundProduct {
        private int num;
        private int pid;
        /**
         * A double price; nothing here rounds it or multiplies it by num.
         */
        private double price;
        private String pname;
        /**
         * parentStandardId and standardId both default to 0 when they are not set.
         */
        private int parentStandardId;
        private int standardId;

        public void setNum(int num) {
            this.num = num;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public void setParentStandardId(int parentStandardId) {
            this.parentStandardId = parentStandardId;
        }

        public void setStandardId(int standardId) {
            this.standardId = standardId;
        }
    }
}
