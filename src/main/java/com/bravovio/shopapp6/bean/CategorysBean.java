/*
 * Nests the category list two levels deep, under categorys and then rows. Neither level has a
 * default, so callers must check both for null.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Brand categories with their menus (queryBrandCategoryAndMenu).
 */
public class CategorysBean {
    private CategorysEntity categorys;

    public CategorysEntity getCategorys() {
        return categorys;
    }

    public static class CategorysEntity {
        private List<MenuCategoryBean> rows;

        public List<MenuCategoryBean> getRows() {
            return rows;
        }
    }
}
