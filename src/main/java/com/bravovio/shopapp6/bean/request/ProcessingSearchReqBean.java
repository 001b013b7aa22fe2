/*
 * Holds the filter, paging and sort fields of an order search, all public so callers set them
 * directly, and clone copies a search so it can be varied without changing the original. The
 * constructor sets empty strings or empty lists in the text and list fields it covers, so those
 * start non-null. Fields it leaves alone, such as orderNo, consigneePhone and the Integer fields,
 * start null or zero.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

public class ProcessingSearchReqBean implements Cloneable {
    public List<Integer> fromTypeList;
    public List<Integer> orderTypeList;
    public String orderFromTypeString;
    public String orderTypeString;
    public String orderNo;
    public String extOrderId;
    public String startTime;
    public String endTime;
    public Integer brandId;
    public Integer storeId;
    public String brandName = null;
    public String storeName = null;
    public String orderStatus = null;
    public String sortString = null;
    public String startDate = null;
    public String endDate = null;
    public String tempSendStartTime = null;
    public String tempSendEndTime = null;
    public Integer lastHour;
    public Integer lastMin;
    public Integer limitHour;
    public Integer limitMin;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public int changeType;
    public String sendStartTime;
    public String sendEndTime;
    public int pageNow;
    public int pageSize;
    public int juhePayStatus;
    public Integer status;
    public List<Integer> statusList;
    public Integer sortType;
    public String orderByField;
    public String orderByType;
    public String thirdSn;

    /**
     * Object.clone copies field by field, so the copy shares the same statusList, orderTypeList
     * and fromTypeList objects with this bean, and adding to a list in one shows in both. It
     * returns null only if CloneNotSupportedException is thrown, which implementing Cloneable
     * prevents.
     */
    @Override
    public ProcessingSearchReqBean clone() {
        ProcessingSearchReqBean bean = null;
        try {
            bean = (ProcessingSearchReqBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return bean;
    }

    public ProcessingSearchReqBean() {
        this.consigneeName = "";
        statusList = new ArrayList<>();
        // Sorting defaults to sendTime ascending until a caller overrides it.
        orderByField = "sendTime";
        orderByType = "asc";
        thirdSn = "";
        extOrderId = "";
        this.startTime = "";
        this.endTime = "";
        orderTypeList = new ArrayList<>();
        orderTypeString = "";
        orderFromTypeString = "";
        fromTypeList = new ArrayList<>();
    }
}
