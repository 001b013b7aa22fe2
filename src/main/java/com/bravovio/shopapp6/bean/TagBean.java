/*
 * Order tag holding a numeric uid and a name, exposed through getters only, with no setters.
 */
package com.bravovio.shopapp6.bean;

/**
 * Describe: 订单标签
 */
public class TagBean {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
