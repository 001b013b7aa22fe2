package com.bravovio.shopapp6.bean;

/**
 * One merchant feature entry, with fields named as in the sample JSON below.
 */
public class MerchantsFunction {
    /*"fid": 15,
    "name": "配送单导入",
    "url": "delivery_info.do",
    "code": "DELIVERY_INFO",
    "status": 1,
    "parentCode": "TBA",
    "webCode": "WEB_FUNCTION"*/
    public int fid, status;
    public String name,url,code,parentCode,webCode;
}
