/*
 * Holds a stock-limit update for products in one store. pids and initTimes start as empty lists
 * with no setters, so they are filled in place through their getters; the counts have setters.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock limit of products in a store (updateProductStock); num = initNum = -1 means no limit.
 */
public class UpdateProductStockbBean {
    private int storeId;
    private List<Integer> pids = new ArrayList<>();
    private int num;
    private int initNum;
    private int syncNum;
    /**
     * Unlike the int counts, this can be null, and an unset value stays null rather than 0.
     */
    private Integer remindNum;
    private List<String> initTimes = new ArrayList<>(); //每日重置时间

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public List<Integer> getPids() {
        return pids;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getInitNum() {
        return initNum;
    }

    public void setInitNum(int initNum) {
        this.initNum = initNum;
    }

    public int getSyncNum() {
        return syncNum;
    }

    public void setSyncNum(int syncNum) {
        this.syncNum = syncNum;
    }

    public Integer getRemindNum() {
        return remindNum;
    }

    public void setRemindNum(Integer remindNum) {
        this.remindNum = remindNum;
    }

    public List<String> getInitTimes() {
        return initTimes;
    }
}
