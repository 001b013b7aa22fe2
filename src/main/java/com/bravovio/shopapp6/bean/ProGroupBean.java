/*
 * Holds an edit request for product groups: a list of main entries and one extra area, each with
 * an edit type where 2 marks deletion.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProGroupBean implements Serializable {
    private static final long serialVersionUID = 1078089300073779876L;
    private int editType;//要编辑的类型（2：删除）
    private List<ProGroupMainsBean> mains;
    private ProGroupexAreaBean exArea;

    public int getEditType() {
        return editType;
    }

    /**
     * Reading removes each main entry with edit type 2 from the stored list itself, so later reads
     * and other holders of the list see it without them; a null list comes back as null.
     */
    public List<ProGroupMainsBean> getMains() {
        if (null == mains) return mains;
        List<ProGroupMainsBean> delList = new ArrayList<>();
        for (ProGroupMainsBean bean : mains) {
            if (bean.getEditType() == 2) {
                delList.add(bean);
            }
        }
        mains.removeAll(delList);
        return mains;
    }

    public ProGroupexAreaBean getExArea() {
        return exArea;
    }
}
