/*
 * Plain request body that filters a product list by menu id and product name.
 */
package com.bravovio.shopapp6.bean.request;

public class ProductListReqBean {

    public int menuId;
    public String productName;

}
