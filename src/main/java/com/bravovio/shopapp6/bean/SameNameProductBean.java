package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * A brand product with the same name as a downloaded one (checkProductName).
 */
public class SameNameProductBean {
    private int uid;
    /**
     * fieldList and fields are separate lists, and nothing here keeps them in step. Either may be
     * null.
     */
    private List<String> fieldList;
    private List<FieldBean> fields;
    private String inconsistent;

    public int getUid() {
        return uid;
    }

    public List<String> getFieldList() {
        return fieldList;
    }

    public List<FieldBean> getFields() {
        return fields;
    }

    /**
     * This is text, not a boolean; compare it as a string.
     */
    public String getInconsistent() {
        return inconsistent;
    }

    /**
     * A field whose value differs between the two products.
     */
    public static class FieldBean {
    }
}
