package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Add a type to a menu (addProductType) or delete types (deleteType).
 */
public class EditMenuClassifyRequestBean {
    private int brandId;
    private int menuId;
    /** The first-level type a second-level type is added under (MenuSecondClassifyManageActivity); 0 for a first-level one. */
    private int parentId;
    private String name;
    private int sortIndex;
    private boolean requeired;
    /**
     * The types for deleteType. It is null until set, and getTypeIdList() returns that null.
     */
    private List<Integer> typeIdList;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    /**
     * If never set, parentId stays 0, which adds a first-level type.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setRequeired(boolean requeired) {
        this.requeired = requeired;
    }

    public List<Integer> getTypeIdList() {
        return typeIdList;
    }

    public void setTypeIdList(List<Integer> typeIdList) {
        this.typeIdList = typeIdList;
    }
}
