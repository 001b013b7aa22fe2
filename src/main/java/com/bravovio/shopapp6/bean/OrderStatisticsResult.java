/*
 * An aggregate result row: an _id key with a total price and an order count, each with a plain
 * getter and setter.
 */
package com.bravovio.shopapp6.bean;

public class OrderStatisticsResult {
    /**
     * The underscore names carry over into the accessors get_id, set_id, getOrder_num and
     * setOrder_num.
     */
    private int _id;
    private double totalPrice;
    private int order_num;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }
}
