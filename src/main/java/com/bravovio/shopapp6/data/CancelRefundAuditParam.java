/*
 * Holds the filters, paging, sort order and archive password for a refund audit query. The
 * defaults mean no filtering: status 0 and source 0 cover everything, and the query returns page 1
 * of 6 rows sorted by createTime, newest first. The display names start with texts that match
 * those defaults.
 */
package com.bravovio.shopapp6.data;

import java.io.Serializable;

public class CancelRefundAuditParam implements Serializable {
    public String orderNo = "";
    public String sn = "";//申请编号
    public String consigneePhone = "";//收货人电话
    
    public Integer brandId = 0;
    public Integer storeId = 0;
    public Integer refundStatus = 0;//状态(0全部)
    public Integer fromType = 0;//订单来源(0全部渠道)
    public String to = "";
    public String zipPassword = "";//压缩包密码
    /**
     * startTime and endTime have no default, so they stay null until they are set.
     */
    public String startTime;
    public String endTime;
    public Integer pageNow = 1;
    public Integer pageSize = 6;
    public String orderByField = "createTime";//排序字段
    public String orderByType = "desc";//排序方向
    
    public String brandName = "全部";//品牌名称
    public String storeName = "全部";//门店名称
    public String fromTypeName = "全部渠道";//订单来源
    public String refundStatusName = "全部";//状态
}
