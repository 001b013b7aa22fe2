/*
 * Models a set meal as nested groups. Each main food area has a fixed group A and a map of further
 * food areas, each food area has groups B, C and D, and the meal may add one extra food area. Each
 * group carries a title, its products as cells, and sub-items that add their own cells and
 * selection limits. Everything here is read-only and has no default, so any list, map or group may
 * be null.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;
import java.util.Map;

/**
 * Structure of a set meal (getGroupData): main food areas, each with its fixed group A and the
 * areas tied to it, and an optional extra area.
 */
public class GroupDataBean {
    private List<MainFoodAreasBean> mainFoodAreas;
    /**
     * Stored apart from extFoodArea; this class does not tie the flag to whether that area is set.
     */
    private boolean hasExtArea;
    private FoodAreaBean extFoodArea;

    public List<MainFoodAreasBean> getMainFoodAreas() {
        return mainFoodAreas;
    }

    public boolean isHasExtArea() {
        return hasExtArea;
    }

    public FoodAreaBean getExtFoodArea() {
        return extFoodArea;
    }

    public static class MainFoodAreasBean {
        private GroupBean groupA;
        private Map<String, FoodAreaBean> associatedGroups;

        public GroupBean getGroupA() {
            return groupA;
        }

        public Map<String, FoodAreaBean> getAssociatedGroups() {
            return associatedGroups;
        }
    }

    public static class FoodAreaBean {
        private GroupBean groupB; //固定搭配
        private GroupBean groupC; //可选搭配
        private GroupBean groupD; //可选配料

        public GroupBean getGroupB() {
            return groupB;
        }

        public GroupBean getGroupC() {
            return groupC;
        }

        public GroupBean getGroupD() {
            return groupD;
        }
    }

    public static class GroupBean {
        private String title;
        private List<ProductStockBean> cells;
        private List<ItemBean> items;

        public String getTitle() {
            return title;
        }

        public List<ProductStockBean> getCells() {
            return cells;
        }

        public List<ItemBean> getItems() {
            return items;
        }
    }

    /**
     * Carries needSelect, canSelectNum and the min and max counts only; nothing in this class
     * checks a choice against them.
     */
    public static class ItemBean {
        private String title;
        private List<ProductStockBean> cells;
        private boolean needSelect;
        private int canSelectNum;
        private int maxNum;
        private int minNum;

        public String getTitle() {
            return title;
        }

        public List<ProductStockBean> getCells() {
            return cells;
        }

        public boolean isNeedSelect() {
            return needSelect;
        }

        public int getCanSelectNum() {
            return canSelectNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getMinNum() {
            return minNum;
        }
    }
}
