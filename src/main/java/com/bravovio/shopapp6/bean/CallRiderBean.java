package com.bravovio.shopapp6.bean;

/**
 * Result of calling a delivery company: code 0 called, -3 balance too low, -4 in arrears.
 */
public class CallRiderBean {
    /**
     * Compare with the codes listed above. An unset code reads 0, the same as "called".
     */
    private int code;
    private String message;
    private double balance;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public double getBalance() {
        return balance;
    }
}
