/*
 * Holds one selectable property entry of a PropertysBean group: names in more than one language, a
 * price and real-time price, uid, edit state, barcode, a standard-type flag, a print-order index
 * and an optional ItemProduct link with an external id and pid.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.annotations.MultiLanguage;

import java.io.Serializable;

public class PropertysItemsBean implements Serializable {

    private static final long serialVersionUID = -4536452853179735541L;
    private String name;
    private String nameTw;
    private double price;
    private double realTimePrice;
    private int uid;
    private boolean isStandardType;//是否是标准商品属性类型
    private int editType; //; 0新增1更改了2删除了
    private String nameEn;
    private ItemProduct itemProduct;

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    private String upc;    //条码

    private int index; //使用一品多规进行重新打印个标签内容 规格项顺序

    public int getUid() {
        return uid;
    }

    //判断是否是标准的商品属性类型
    public boolean isStandardType() {
        return isStandardType;
    }

    public String getNameEn() {
        return nameEn;
    }

    public double getRealTimePrice() {
        return realTimePrice;
    }

    public ItemProduct getItemProduct() {
        return itemProduct;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    //获取属性名字(简体)
    @MultiLanguage
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getNameTw() {
        return nameTw;
    }


    public double getPrice() {
        return price;
    }

    /**
     * The float argument is widened to double, so the stored price carries only float precision.
     */
    public void setPrice(final float price) {
        this.price = price;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    /**
     * As a non-static inner class, each ItemProduct holds a reference to an enclosing
     * PropertysItemsBean. Serializing it also writes that enclosing instance, which is
     * Serializable as well, so the two travel together.
     */
    public class ItemProduct implements Serializable{

        private String extId;
        private int pid;


        public String getExtId() {
            return extId;
        }

        public void setExtId(String extId) {
            this.extId = extId;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

    }
}
