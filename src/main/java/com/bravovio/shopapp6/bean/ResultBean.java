package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * Common {status, msg} head of a whole response; subclasses add their own data.
 */
public class ResultBean implements Serializable {
    /**
     * Fixed, so serialized forms stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These are private, so subclasses read status and msg only through the getters.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
