/*
 * Product name paired with the SameNameProductBean entries that share it; both fields are plain
 * getter and setter pairs.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class CheckProductBean {
    private String productName;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<SameNameProductBean> sameNameProducts;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<SameNameProductBean> getSameNameProducts() {
        return sameNameProducts;
    }

    public void setSameNameProducts(List<SameNameProductBean> sameNameProducts) {
        this.sameNameProducts = sameNameProducts;
    }
}
