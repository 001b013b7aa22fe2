package com.bravovio.shopapp6.bean;

/**
 * A delivery note reason of a brand; select marks the chosen one.
 */
public class DeliveryReasonBean {
    private String name;
    /**
     * Selection state of the view. Nothing here keeps just one reason selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
