package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * A group of a set meal's main area.
 */
public class ProGroupMainsGroupsBean implements Serializable {
    /**
     * Fixed, so serialized forms stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * There is no setter, so editType stays 0 unless reflection-based parsing fills it.
     */
    private int editType;

    public int getEditType() {
        return editType;
    }
}
