/*
 * Builds the body that registers this device's push token. The constructor takes the token from
 * GlobalVariable at that moment and fixes versionType to 1. It picks the vendor from the position
 * of Build.BRAND in AppBuildConfig.list. A token set later is not picked up unless
 * setPhoneSerialNumber is called.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Build;

import com.bravovio.shopapp6.AppBuildConfig;
import com.bravovio.shopapp6.general.GlobalVariable;

public class RegisterPushBean {
    /**
     * 推送token
     */
    private String phoneSerialNumber;
    /**
     * 厂商 0:默认(google) 1:华为  2:millet手机
     */
    private int phoneBrandId;
    /**
     * 版本类型1:前厅  2:服务员 3:后厨
     */
    private int versionType;

    private int status;

    public RegisterPushBean() {
        phoneSerialNumber = GlobalVariable.pushToekn;
        versionType = 1;
        // indexOf gives -1 when the brand is absent. Only positions 0 and 1 give phoneBrandId 1
        // with status 1; any other result, -1 included, gives 0 with status 2.
        int index = AppBuildConfig.list.indexOf(Build.BRAND);
        if (index == 0 || index == 1) {
            phoneBrandId = 1;
            status = 1;
        } else {
            phoneBrandId = 0;
            status = 2;
        }
    }

    public String getPhoneSerialNumber() {
        return phoneSerialNumber;
    }

    public void setPhoneSerialNumber(String phoneSerialNumber) {
        this.phoneSerialNumber = phoneSerialNumber;
    }

    public int getPhoneBrandId() {
        return phoneBrandId;
    }

    public void setPhoneBrandId(int phoneBrandId) {
        this.phoneBrandId = phoneBrandId;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
