/*
 * Pairs an order's core data with its product list and a caller-set item type; getProducts filters
 * the product list before returning it.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的数据
 *
 */
public class OrderDetailsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private OrderDetailsDataBean data;
    private List<ProductsBean> products;

    public int type;  //0 正常的item  1代表打包费的item（餐盒费）  这个type不请求接口是没有的需要自己去set

    public OrderDetailsDataBean getData() {
        return data;
    }

    public void setData(OrderDetailsDataBean data) {
        this.data = data;
    }

    /**
     * The filter removes matches from the stored list itself and returns that live list, so the
     * change is permanent. Three products, one of edit type 2, come back as two and stay two. A
     * null list comes back as null.
     */
    public List<ProductsBean> getProducts() {
        //需要删掉标记退款用的item
        if (products == null) {
            return products;
        }
        // Matches are gathered first and removed after the loop, since removing inside the
        // for-each would throw ConcurrentModificationException. removeAll matches by equals, so
        // any product equal to a match is also removed.
        List<ProductsBean> tmpDeleteList = new ArrayList<>();
        for (ProductsBean product : products) {
            if (product.getEditType() == 2) {
                tmpDeleteList.add(product);
            }
        }
        products.removeAll(tmpDeleteList);
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }
}
