/*
 * Request that sets the sold-out flag of a product, identified by product and menu id.
 */
package com.bravovio.shopapp6.bean.request;

public class AddSoldoutProductReqBean {
    public int productId;//产品ID
    public int menuId;//菜单ID
    public boolean flag;//是否沽清产品
}
