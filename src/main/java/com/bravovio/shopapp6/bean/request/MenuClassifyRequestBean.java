package com.bravovio.shopapp6.bean.request;

/**
 * Types of a menu (getMenuProductTypeList); with level, the level switch (setMenuLevel).
 */
public class MenuClassifyRequestBean {
    private int menuId;
    private int brandId;
    /**
     * Only matters for setMenuLevel. For getMenuProductTypeList it stays 0 unless set.
     */
    private int level;

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
