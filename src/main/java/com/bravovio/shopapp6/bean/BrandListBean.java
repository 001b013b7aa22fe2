/*
 * BrandBean list on a ResultBean that starts empty and can be reduced to one entry per brand id.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandListBean extends ResultBean{

    private static final long serialVersionUID = 1L;

    private List<BrandBean> data = new ArrayList<>();

    public List<BrandBean> getData() {
        return data;
    }

    public void setData(List<BrandBean> data) {
        this.data = data;
    }

    /**
     * 去掉重复的品牌id，取最后一条
     */
    public void removeTheSameBrand() {
        List<BrandBean> dataList = new ArrayList<>();
        HashMap<Object, BrandBean> map = new HashMap<>();
        if(data != null && data.size() > 0){
            for (BrandBean bean :
                    data) {
                // HashMap.put replaces the value on a repeated key, so the last bean for each id
                // wins: ids [1, 2, 1] leave the second 1 and the 2.
                map.put(bean.getBrandId(), bean);
            }
            // The result follows hash order, not list order; a null or empty list is left as it
            // is.
            dataList.addAll(map.values());
            data = dataList;
        }
    }
}
