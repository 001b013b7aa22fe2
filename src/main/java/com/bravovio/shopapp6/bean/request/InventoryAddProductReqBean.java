/*
 * Request adjusting a merchant inventory item's counts and attaching products.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

public class InventoryAddProductReqBean {
    public int inventoryId;//商户库存配菜ID
    public int initNum;//初始数量
    public int num;//调整数量
    public List<ProductAddReqBean> products;
}
