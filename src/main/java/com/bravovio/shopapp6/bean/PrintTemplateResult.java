/*
 * Groups print templates for a brand: the brand id, the store ids they apply to, the template
 * entries and a list of type codes. Of these fields, only storeIds can be replaced through a
 * setter.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class PrintTemplateResult {

    private int brandId;
    private List<Integer> storeIds;
    private List<PrintTemplateList> templateItemList;
    private List<Integer> typeList;

    public List<Integer> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
    }

    public int getBrandId() {
        return brandId;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public List<PrintTemplateList> getTemplateItemList() {
        return templateItemList;
    }

}
