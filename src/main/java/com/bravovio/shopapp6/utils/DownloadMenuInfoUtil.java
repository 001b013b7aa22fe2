/*
 * Stores one DownloadMenuInfoBean per store as JSON in SPUtil, under the prefix plus store id.
 * deleteInfo writes an empty string, which getInfo reads back as null; saving a null bean leaves
 * the stored value unchanged.
 */
package com.bravovio.shopapp6.utils;

import com.bravovio.shopapp6.bean.DownloadMenuInfoBean;

public class DownloadMenuInfoUtil {
    public static final String DOWNLOAD_MENU_TASK = "download_menu_task_";
    public static void saveInfo(int storeId, DownloadMenuInfoBean downloadMenuInfoBean) {
        if (downloadMenuInfoBean != null) {
            String goSerialNumbers = JsonUitls.toJson(downloadMenuInfoBean);
            SPUtil.setString(DOWNLOAD_MENU_TASK + storeId, goSerialNumbers);
        }
    }

    public static void deleteInfo(int storeId) {
        SPUtil.setString(DOWNLOAD_MENU_TASK + storeId, "");
    }

    public static DownloadMenuInfoBean getInfo(int storeId) {
        String json = SPUtil.getString(DOWNLOAD_MENU_TASK + storeId, "");
        if (!StringUtils.isEmpty(json)) {
            return JsonUitls.json2Object(json, DownloadMenuInfoBean.class);
        } else {
            return null;
        }
    }
}
