package com.bravovio.shopapp6.bean.request;

/**
 * Enum values of one type (getEnumTypes), e.g. 12 complaint reasons.
 */
public class ReasonEnumRequestBean {
    /**
     * Passed as set. If left unset, it asks for type 0.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
