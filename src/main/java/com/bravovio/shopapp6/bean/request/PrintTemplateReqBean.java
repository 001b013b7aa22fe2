/*
 * Print template request that carries either brand ids or store ids, depending on the constructor;
 * the other list stays null.
 */
package com.bravovio.shopapp6.bean.request;

import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.BrandListBean;

import java.util.ArrayList;
import java.util.List;

public class PrintTemplateReqBean {

    private List<Integer> brandIds;
    private List<Integer> storeIds;

    public PrintTemplateReqBean(BrandListBean brandListBean) {
        brandIds = new ArrayList<>();
        // getData() is iterated directly, so both the list bean and its data must be non-null.
        for (BrandBean brandBean : brandListBean.getData()) {
            brandIds.add(brandBean.getBrandId());
        }
    }

    public PrintTemplateReqBean(List<BrandBean> storeListBean) {
        storeIds = new ArrayList<>();
        // A null or empty list leaves storeIds empty but non-null.
        if (storeListBean == null || storeListBean.isEmpty()) {
            return;
        }
        for (BrandBean storeBean : storeListBean) {
            storeIds.add(storeBean.getStoreId());
        }
    }


    public List<Integer> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<Integer> brandIds) {
        this.brandIds = brandIds;
    }
}
