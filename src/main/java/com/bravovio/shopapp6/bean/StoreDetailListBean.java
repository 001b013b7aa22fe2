/*
 * Response wrapper that adds a list of StoreDetailBean entries on top of ResultBean.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/*
查询商家具体信息的结果
 */
public class StoreDetailListBean extends ResultBean {

    private static final long serialVersionUID = 1L;
    private List<StoreDetailBean> data;

    public List<StoreDetailBean> getData() {
        return data;
    }

}
