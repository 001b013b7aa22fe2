/*
 * Public-field list entry for a product: id, product type id, name and a selection flag.
 */
package com.bravovio.shopapp6.bean;

public class ProductListBean {
    public int id;
    public int productTypeId;
    public String name;
    public boolean isSelected;
}
