/*
 * Carries data to an HTML5 page. Because it extends BaseRequestBean with an empty action name,
 * construction also stamps the base request fields and serializes the content to JSON. It adds two
 * permission-key lists and a currency symbol.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.bean.request.BaseRequestBean;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.util.List;

/**
 * 传给 html5 页面数据
 */
public class WebBean extends BaseRequestBean {
    private List<AccountPermissionBean> bomsAppNotNeedPageFunctionList;//不需要页面的功能key list
    private List<AccountPermissionBean> bomsAppNotNeedPageReadFunctionList;//不需要页面的只读功能key list
    /**
     * Copied from GlobalVariable.currencySymbol when the object is built, so a later change to the
     * global does not reach existing instances.
     */
    private String currencySymbol = GlobalVariable.currencySymbol;//货币符号

    public WebBean(Object content) {
        super("", content);
    }

    public List<AccountPermissionBean> getBomsAppNotNeedPageFunctionList() {
        return bomsAppNotNeedPageFunctionList;
    }

    public void setBomsAppNotNeedPageFunctionList(List<AccountPermissionBean> bomsAppNotNeedPageFunctionList) {
        this.bomsAppNotNeedPageFunctionList = bomsAppNotNeedPageFunctionList;
    }

    public List<AccountPermissionBean> getBomsAppNotNeedPageReadFunctionList() {
        return bomsAppNotNeedPageReadFunctionList;
    }

    public void setBomsAppNotNeedPageReadFunctionList(List<AccountPermissionBean> bomsAppNotNeedPageReadFunctionList) {
        this.bomsAppNotNeedPageReadFunctionList = bomsAppNotNeedPageReadFunctionList;
    }

}
