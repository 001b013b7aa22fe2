/*
 * Base envelope for API requests. The constructor fills in the action name, the current time in
 * milliseconds, and the token and platform key from GlobalVariable. It also sets fixed API and app
 * versions, plus the device brand, model and Android release from Build. The payload object
 * becomes a JSON string through Gson and is carried in content.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Build;

import com.bravovio.shopapp6.general.GlobalVariable;
import com.google.gson.Gson;

/**
 * 请求数据基类
 */
public class BaseRequestBean {

    private String actionName;  //接口名
    private long timestamp;
    private String token;//	Token验证token值
    private String platformKey;//	商家
    private String apiVersion;//	v1.0
    private byte langType;//	语言类型(暂不使用)
    private String phoneBrand;//	手机品牌
    private String phoneModel;//	手机型号
    private String androidVersion;//	安卓版本
    private String appVersion;//	应用版本
    private String content;

    public BaseRequestBean(String actionName, Object content) {
        this.actionName = actionName;
        this.timestamp = System.currentTimeMillis();
        this.token = GlobalVariable.userToken;
        this.platformKey = GlobalVariable.platformKey;
        this.apiVersion = "1.0";
        this.langType = 0;
        this.phoneBrand = Build.BRAND;
        this.phoneModel = Build.MODEL;
        this.androidVersion = Build.VERSION.RELEASE;
        this.appVersion = "6.48.00.000";
        // A null payload leaves content null instead of serializing it.
        if (content != null) {
            Gson gson = new Gson();
            this.content = gson.toJson(content);
        }
    }
}
