/*
 * Holds the groups of the extra area with its own edit type. Unlike the main entries, its getter
 * returns the groups unfiltered, including any marked with edit type 2.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.List;

public class ProGroupexAreaBean implements Serializable{
    private static final long serialVersionUID = 1538446198679573808L;
    private int editType;
    private List<ProGroupMainsGroupsBean> groups;

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public List<ProGroupMainsGroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<ProGroupMainsGroupsBean> groups) {
        this.groups = groups;
    }
}
