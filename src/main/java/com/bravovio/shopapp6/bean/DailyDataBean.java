/*
 * Holds one daily-report record: totals, counts and payment amounts split into online and offline
 * figures. Most fields are public and read directly. The private dine-in payment amounts are
 * exposed only through getUnlinePayList, which turns each non-zero amount into a labelled PayType
 * row.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 日报的实体类
 */
public class DailyDataBean {

    /**
     * 统计时间
     */
    public String queryTime;
    /**
     * 门店名称
     */
    public String storeName;
    public String sendTypeName;
    public String orderfrom;
    /**
     * 支付金额
     */
    public float agreedAmountTotal;
    /**
     * 配送金额
     */
    public float deliveryFeeTotal;
    /**
     * 商户抵价金额
     */
    public float merchantPriceTotal = 0;
    /**
     * 营业额
     */
    public float totalSales = 0, onlineSales = 0, unlineSales = 0;
    /**
     * 商户承担总金额
     */
    public float merchantBearTotal;
    /**
     * 第三方平台承担
     */
    public float thirdPlatformBearTotal, redEnvelope, wallet, weixin, zhifubao;
    /**
     * 总取消订单金额、线上取消订单金额、线下取消订单金额
     */
    public float paypal, cancelTotalOrderPrice = 0, cancelOnlineOrderPrice = 0, cancelUnlineOrderPrice = 0;

    /**
     * 总取消订单数、线上、线下
     */
    public int cancelOrderCount, onlineCancelCount, unlineCancelCount;
    /**
     * 总订单数、线上、线下
     */
    public int totalOrderCount, onlineOrderCount, unlineOrderCount;
    /**
     * 查询的类型
     */
    public int currencyType, statisticsType;

    /**
     * 是否需要显示提成相关的
     */
    public boolean isEnableCommission;

    public float commission;

    /**
     * 外卖平台金额
     */
    public float originTotalSales;

    /**
     * 平台总折扣金额
     */
    public float cloudDiscountTotalPrice;

    /**
     * 第三方平台总折扣
     */
    public float thirdDiscountTotalPrice;

    /**
     * 堂食金额
     */
    private double cashPrice, cardPrice, checkPrice, cashCouponPrice, notCashPayPrice, pinganYsPrice, contractCustomerPrice,
            visaPrice, masterPrice, aeCardPrice, wsSytPrice, zyWxpayPrice, djPayPrice, wswPayPrice, xmsPayPrice, weworkPayPrice,
            balanceCardPrice,microCrowdPrice;

    /**
     * 外卖平台线上支付的微信、支付宝金额
     */
    public float weixinOnlinePrice, zhifubaoOnlinePrice;

    /**
     * 线下支付的微信、支付宝金额
     */
    public float weixinUnlinePrice, zhifubaoUnlinePrice;

    /**
     * Starts as an empty list, so callers can iterate it without a null check unless something
     * assigns null to this public field.
     */
    public List<OfflinePayments> offlinePayments = new ArrayList<>();


    /**
     * Returns a new list holding one PayType per dine-in amount that is not exactly zero, in the
     * fixed order of the checks below, each labelled with its Chinese name. Negative amounts are
     * kept, because only zero is filtered out. Example: cashPrice 12.5, visaPrice 30 and all
     * others 0 give two rows, 现金 12.5 then VISA 30. If every amount is zero, the result is an
     * empty list, never null.
     */
    public List<PayType> getUnlinePayList() {
        List<PayType> list = new ArrayList<>();
        // The test is an exact comparison, so a tiny leftover such as 0.0000001 still produces a
        // row.
        if (cashPrice != 0)
            addUnlinePayType(list, "现金", cashPrice);
        if (cardPrice != 0)
            addUnlinePayType(list, "刷卡", cardPrice);
        if (checkPrice != 0)
            addUnlinePayType(list, "支票", checkPrice);
        if (cashCouponPrice != 0)
            addUnlinePayType(list, "现金券", cashCouponPrice);
        if (notCashPayPrice != 0)
            addUnlinePayType(list, "非码现金卡支付", notCashPayPrice);
        if (pinganYsPrice != 0)
            addUnlinePayType(list, "平安银行应收", pinganYsPrice);
        if (contractCustomerPrice != 0)
            addUnlinePayType(list, "合约客户统一结账", contractCustomerPrice);
        if (visaPrice != 0)
            addUnlinePayType(list, "VISA", visaPrice);
        if (masterPrice != 0)
            addUnlinePayType(list, "MASTER", masterPrice);
        if (aeCardPrice != 0)
            addUnlinePayType(list, "AE Card", aeCardPrice);
        if (wsSytPrice != 0)
            addUnlinePayType(list, "商宴通支付", wsSytPrice);
        if (zyWxpayPrice != 0)
            addUnlinePayType(list, "自外送会员支付", zyWxpayPrice);
        if (djPayPrice != 0)
            addUnlinePayType(list, "到家支付", djPayPrice);
        if (wswPayPrice != 0)
            addUnlinePayType(list, "美餐网支付", wswPayPrice);
        if (xmsPayPrice != 0)
            addUnlinePayType(list, "400小秘书支付", xmsPayPrice);
        if (weworkPayPrice != 0)
            addUnlinePayType(list, "We work支付", weworkPayPrice);
        if (balanceCardPrice != 0)
            addUnlinePayType(list, "余额卡", balanceCardPrice);
        if (microCrowdPrice != 0)
            addUnlinePayType(list, "微众", microCrowdPrice);
        return list;
    }

    /**
     * Appends to the list passed in. It only wraps construction so that each branch above stays a
     * single call.
     */
    private void addUnlinePayType(List<PayType> list, String name, double price) {
        list.add(new PayType(name, price));
    }

    /**
     * A name and amount pair. The price is a double, like the source fields, so no float narrowing
     * happens here.
     */
    public static class PayType {
        /**
         * 支付方式名称
         */
        private String name;

        private double price;

        public PayType(String name, double price) {
            this.name = name;
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

}
