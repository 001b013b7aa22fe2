/*
 * Two base-group action names, one for checking the app version and one for uploading app info.
 */
package com.bravovio.shopapp6.general;

public class BaseServiceEntry {
    //检查版本
    public final static String ACTION_CHECK_VERSION = "candao.base.checkAppVersion";
    public final static String ACTION_UPLOAD_APP_INFO = "candao.base.saveBomsAppInfo";
}
