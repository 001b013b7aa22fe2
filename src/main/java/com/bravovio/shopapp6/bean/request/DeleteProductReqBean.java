/*
 * Identifies one product on one menu type for removal, and is filled only through setters.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Remove a product from a menu type (deleteMenuProduct).
 */
public class DeleteProductReqBean {
    private int menuId;
    private int typeId;
    /**
     * Position of the product inside the type; the setter stores any value unchecked.
     */
    private int sortIndex;
    private int pid;

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
