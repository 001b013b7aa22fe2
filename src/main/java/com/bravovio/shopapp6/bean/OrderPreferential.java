/*
 * Describes one discount on an order: its title and text, the amount it takes off, the merchant
 * and third-party subsidies, and the type and childType codes. A list of PreProduct entries gives
 * the items it covers, each with a number, pid and price. Every field is read through getters
 * only; there are no setters.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单优惠详情
 */

public class OrderPreferential implements Serializable {

    private String contentEng;
    /**
     * pid here is a String, while PreProduct.pid below is an int.
     */
    private String pid;
    private String content;
    private String title;

    /**
     * Null until assigned; getPreProducts returns the list itself, not a copy.
     */
    private List<PreProduct> preProducts;

    public List<PreProduct> getPreProducts() {
        return preProducts;
    }

    /**
     * 商家补贴
     */

    private double merchanSubsidy;

    /**
     * 第三方补贴
     */

    private double thirdSubsidy;

    /**
     * 优惠减额
     */
    private double price;

    /**
     * 优惠活动类型
     * 1入会有礼
     * 2下单返红包
     * 3下单赠优惠券
     * 4下单返现包
     * 5下单赠积分
     * 6下单赠积分
     * 7享会员价
     */
    private int type;

    /**
     * 优惠活动子类型
     * 
     * 入会有礼针对用户
     * 1 发优惠券
     * 2 发红包,
     * 3 发现金包
     * 
     * 下单返红包针对商家
     * 1 商家红包
     * 2 平台待付款红包
     * 3 平台金额支付返利
     * 
     * 下单赠优惠券针对用户
     * 1 下单赠优惠券
     * 
     * 下单返现包针对用户
     * 1 下单返现包
     * 
     * 下单赠积分针对用户
     * 1 指定商品(返积分)
     * 2 无门槛(返积分)
     * 
     * 下单赠积分针对商家
     * 1 指定商品(返积分)
     * 2 无门槛(返积分)
     * 
     * 享会员价针对商家及用户
     * 1 指定商品
     * 2 无门槛
     * 
     */
    private int childType;

    public String getPid() {
        return pid;
    }

    public String getContentEng() {
        return contentEng;
    }

    public String getContent() {
        return content;
    }

    public double getMerchanSubsidy() {
        return merchanSubsidy;
    }

    public String getTitle() {
        return title;
    }

    public double getThirdSubsidy() {
        return thirdSubsidy;
    }

    public double getPrice() {
        return price;
    }

    public int getChildType() {
        return childType;
    }

    public int getType() {
        return type;
    }

    /**
     * PreProduct is an inner, non-static class, so each instance holds a reference to its
     * enclosing OrderPreferential and can only be created through one.
     */
    public class PreProduct implements Serializable {
        private int num;
        private int pid;
        /**
         * Stored as a float, unlike the outer price, which is a double.
         */
        private float price;

        public int getPid() {
            return pid;
        }

        public int getNum() {
            return num;
        }

        public float getPrice() {
            return price;
        }

    }

}
