/*
 * Public-field record of a store product: ids, alias and name, price, status, sold-out flag,
 * inventory count and a one-byte currency code.
 */
package com.bravovio.shopapp6.bean;

public class ProductBean {
    public int uid;
    public int brandId;
    public int storeId;
    public int menuId;
    public String aliasName;
    public String name;
    public float price;
    public int status;
    public boolean isSoldOut;
    public int inventoryNum;
    public byte currencyType;
}
