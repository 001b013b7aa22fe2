/*
 * Holds one group of product properties: a source type code, an edit state, a pid and the list of
 * PropertysItemsBean entries in the group.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertysBean implements Serializable {
    /** * 数据来源 0表示固定属性 1表示加料 2表示规格 */
    private int type;
    /** 数据编辑状态0为新增1为更改2为删除 */
    private int editType;
    /** pid */
    private int pid;
    /** 属性集合 */
    private List<PropertysItemsBean> items;
    private static final long serialVersionUID = 6672457472530671181L;

    /**获取属性来源类型
     *
     * 0 表示固定属性
     * 1 表示加料
     * 2 表示规格*/
    public int getType() {
        return type;
    }

    public int getEditType() {
        return editType;
    }

    public int getPid() {
        return pid;
    }

    public List<PropertysItemsBean> getItems() {
        // Lazily creates and stores an empty list, so getItems never returns null, even after
        // setItems(null), and items added to the returned list stay in this bean.
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(final List<PropertysItemsBean> items) {
        this.items = items;
    }

}
