/*
 * Plain request body of three int ids for adding a product.
 */
package com.bravovio.shopapp6.bean.request;

public class ProductAddReqBean {

    public int pid;
    public int menuId;
    public int productTypeId;

}
