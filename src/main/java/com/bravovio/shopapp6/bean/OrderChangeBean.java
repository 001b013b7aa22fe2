/*
 * One logged change to an order: default change details with two language variants, a creation
 * time and the operator. Only the default details getter is public and carries the MultiLanguage
 * annotation; the variants' getters are private, so outside code cannot call them directly.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.annotations.MultiLanguage;

import java.io.Serializable;

public class OrderChangeBean implements Serializable {

    private String changeDetails;

    private String changeDetailsTw;
    private String changeDetailsEn;


    private String createTime;
    private String operatorName;

    // looked up by name via reflection when printing in another language
    private String getChangeDetailsEn() {
        return changeDetailsEn;
    }

    private String getChangeDetailsTw() {
        return changeDetailsTw;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    @MultiLanguage
    public String getChangeDetails() {
        return changeDetails;
    }
}
