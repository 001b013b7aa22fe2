/*
 * DMS request envelope filled at construction from Build, fixed versions, client type 1 and
 * GlobalVariable.dmsToken.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Build;

import com.bravovio.shopapp6.general.GlobalVariable;

public class DmsBaseRequestBean {
    private String phoneBrand = Build.BRAND;
    private String phoneModel = Build.MODEL;
    private String androidVersion = Build.VERSION.RELEASE;
    private String appVersion = "6.48.00.000";
    private String token = GlobalVariable.dmsToken;
    private int clientType = 1;//	客户端类型(1-Android 2-ios)
    private int langType = 0;//	语言类型
    private String version = "1.0";
    private Object params;

    /**
     * Stores the payload as-is in params, unlike BaseRequestBean, which turns its content into a
     * JSON string.
     */
    public DmsBaseRequestBean(Object object){
        this.params = object;
    }
}
