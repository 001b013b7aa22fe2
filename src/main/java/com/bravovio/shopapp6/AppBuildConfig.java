/*
 * Holds app-wide constants: a list of two manufacturer name strings, server and page addresses,
 * and the retry count used when a server request fails.
 */
package com.bravovio.shopapp6;

import java.util.Arrays;
import java.util.List;

public class AppBuildConfig {

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> list = Arrays.asList("HUAWEI", "HONOR");


    //访问服务器的地址
    public static final String REQUEST_URL = "http://203.0.113.10:80/BomsPosAction";
    //访问DMS配置文件的地址;
    public static final String DMS_URL = "http://boms.backend.example/DmsAction";

    //日志上传拉取账号的地址
    public static final String UPLOAD_URL = "http://boms.backend.example/LocalAction?method=getUploadAccount";
    //密码重置地址
    public static final String RESET_PWD_URL = "http://boms.backend.example/login.html";

    //商品管理H5版本信息地址
    public static final String ITEM_MANAGE_H5_VERSION = "http://203.0.113.20:634/info.json";


    //访问服务器失败时重复访问的次数
    public static final int RETRY_COUNT = 5;


}
