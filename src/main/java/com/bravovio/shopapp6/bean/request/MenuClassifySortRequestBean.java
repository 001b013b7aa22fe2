/*
 * Request that saves the sort order of a menu's product categories. The constructor copies each
 * category's uid and sort index into a SortBean list, keeping the input order.
 */
package com.bravovio.shopapp6.bean.request;

import com.bravovio.shopapp6.bean.MenuClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存分类信息请求参数bean
 */

public class MenuClassifySortRequestBean {

    private int menuId;
    private List<SortBean> productTypeList;


    public MenuClassifySortRequestBean(List<MenuClassifyBean> list, int menuId) {
        this.menuId = menuId;
        productTypeList = new ArrayList<>();
        // A null or empty input still leaves productTypeList empty but non-null.
        if (list == null || list.isEmpty())
            return;
        for (MenuClassifyBean classifyBean : list) {
            SortBean mSortBean = new SortBean();
            mSortBean.sortIndex = classifyBean.getSortIndex();
            mSortBean.uid = classifyBean.getUid();
            productTypeList.add(mSortBean);
        }
    }

    /**
     * Its fields are private with no accessors; the enclosing class sets them directly.
     */
    public static class SortBean {
        private int uid;
        private int sortIndex;


    }
}
