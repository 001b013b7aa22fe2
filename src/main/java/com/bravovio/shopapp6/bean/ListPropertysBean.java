/*
 * Holds one property group (index, edit type, count and names) with its list of PropertysBean
 * choices. It is Serializable, so it can be passed whole.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListPropertysBean implements Serializable {

    /**
     * This fixed version id keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -5465757853715095862L;

    /**
     * index : 0
     * editType : 1
     * num : 0
     * name : 规格2
     * nameEn : standard
     * propertys : [{"uid":10002,"name":"大份","nameEn":"big","price":"10.00","default":false},{"uid":10003,"name":"大众份","nameEn":"small","price":"5.00","default":false},{"uid":10004,"name":"小份","nameEn":"small","price":"5.00","default":false}]
     */

    private int index;
    private int editType;
    private int num;
    private String name;
    private String nameEn;
    private List<PropertysBean> propertys;

    public int getIndex() {
        return index;
    }

    public List<PropertysBean> getPropertys() {
        // Never returns null. When the field is null, it returns a fresh empty list that is not
        // stored, so anything added to that returned list is lost.
        return propertys == null ? new ArrayList<PropertysBean>() : propertys;
    }

    public void setPropertys(List<PropertysBean> propertys) {
        this.propertys = propertys;
    }
}
