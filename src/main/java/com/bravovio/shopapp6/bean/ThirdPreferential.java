/*
 * Serializable record of one merchant discount: type code and name, coupon id, discount price and
 * content text.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.StringUtils;

import java.io.Serializable;

/**
 *
 * 商家优惠
 */
public class ThirdPreferential implements Serializable {

    private static final long serialVersionUID = -6167168623392794579L;
    public int preferentialType;//优惠方式（0满减 1未知 2折扣 3赠品 4特价）
    public String preferentialTypeName;//注释：优惠方式
    public String thirdCouponId;//注释：第三方优惠券id
    public float preferentialPrice;//优惠价格
    private String preferentialContent;//优惠内容

    /**
     * Content that StringUtils.isBlank rejects comes back as "" instead of the stored value.
     */
    public String getPreferentialContent() {
        return StringUtils.isBlank(preferentialContent) ? "" : preferentialContent;
    }
}
