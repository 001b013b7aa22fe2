/*
 * Holds one main product-group entry, with its id, name and edit type, and its sub-groups. Reading
 * the sub-groups drops those marked for deletion.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProGroupMainsBean implements Serializable {
    private static final long serialVersionUID = 4427187685608632234L;
    private int mid;
    private String name;
    private int editType;
    private List<ProGroupMainsGroupsBean> groups;

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public int getEditType() {
        return editType;
    }

    /**
     * Removes groups with edit type 2 from the stored list itself rather than from a copy, so the
     * removal persists; null is returned unchanged.
     */
    public List<ProGroupMainsGroupsBean> getGroups() {
        if (null == groups) return groups;
        List<ProGroupMainsGroupsBean> delList = new ArrayList<>();
        for (ProGroupMainsGroupsBean bean : groups) {
            if (bean.getEditType() == 2) {
                delList.add(bean);
            }
        }
        groups.removeAll(delList);
        return groups;
    }
}
