package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps stored or passed forms compatible; change it only if old
 * serialized data should be rejected.
 */
public class PaymentDetail implements Serializable {

    private static final long serialVersionUID = 5704113705999173101L;

    public int type; //	付款类型	0:未设置, 1:现金支付, 2:线上支付, 3:在线(微信/支付宝), 4:在线(平台会员卡),5:在线(平台红包)

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public double getMoney() {
        return money;
    }

    public String typeName; //	付款类型名称	类型名称
    /**
     * A negative amount is a refund, so sums of money give the net paid, not the gross.
     */
    public double money; //	金额	订单付款金额，负数为退款金额
}
