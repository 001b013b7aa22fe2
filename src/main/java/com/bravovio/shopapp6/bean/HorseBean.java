/*
 * A rider entry with name, phone, employment status, bound stores and a remark, plus a select flag
 * for picking riders in a list.
 */
package com.bravovio.shopapp6.bean;

/**
 * A store horseman (DMS listByBoms6 rows).
 */
public class HorseBean {
    private int id;
    private String horsemanName;
    private String horsemanPhone;
    private int status; //1 在职, 0 离职
    /**
     * A single string rather than a list; nothing in this class splits it.
     */
    private String currentBindStoreIds;
    private String bomsStoreName;
    private String remarkBoms;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getHorsemanName() {
        return horsemanName;
    }

    public String getHorsemanPhone() {
        return horsemanPhone;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only server field with a setter, so the status can be changed in place without building
     * a new bean.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurrentBindStoreIds() {
        return currentBindStoreIds;
    }

    public String getBomsStoreName() {
        return bomsStoreName;
    }

    public String getRemarkBoms() {
        return remarkBoms;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
