/*
 * Holds one line's type, edit type, text and price. type has a getter only, editType is a String,
 * and price is a double with no rounding.
 */
package com.bravovio.shopapp6.bean;

/**
 * One property line of an order product shown in the order detail.
 */
public class SpecialBean {
    private int type;
    private String editType;
    private String special;
    private double price;

    public int getType() {
        return type;
    }

    public String getEditType() {
        return editType;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
