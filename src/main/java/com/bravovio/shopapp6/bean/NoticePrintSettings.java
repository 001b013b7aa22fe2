/*
 * Mutable bean for one notice's print options in a settings popup: an id, a name, a sort index,
 * and two pairs of flags. One pair covers the order box number and one the merchant box number,
 * each holding whether to print it and whether to prompt for printing. Each field has a plain
 * getter and setter with no checks, so the flags in a pair are set independently and a tick flag
 * can be true while its print flag is false.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

/**
 * Description :通知与小票 -设置弹出
 */
public class NoticePrintSettings implements Serializable {

    /**
     * 通知id
     */
    private int id;

    /**
     * 通知名称
     */
    private String name;

    /**
     * 是否打印订单箱号
     */
    private boolean printBox;

    /**
     * 是否打印订单箱号提示打印
     */
    private boolean printBoxTick;

    /**
     * 是否打印商户箱号
     */
    private boolean printMerchantBox;

    /**
     * 是否打印商户箱号提示打印
     */
    private boolean printMerchantBoxTick;

    /**
     * 排序编号
     */
    private int oid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPrintBox() {
        return printBox;
    }

    public void setPrintBox(boolean printBox) {
        this.printBox = printBox;
    }

    public boolean isPrintBoxTick() {
        return printBoxTick;
    }

    public void setPrintBoxTick(boolean printBoxTick) {
        this.printBoxTick = printBoxTick;
    }

    public boolean isPrintMerchantBox() {
        return printMerchantBox;
    }

    public void setPrintMerchantBox(boolean printMerchantBox) {
        this.printMerchantBox = printMerchantBox;
    }

    public boolean isPrintMerchantBoxTick() {
        return printMerchantBoxTick;
    }

    public void setPrintMerchantBoxTick(boolean printMerchantBoxTick) {
        this.printMerchantBoxTick = printMerchantBoxTick;
    }

    /**
     * The sort number is not checked for range or uniqueness here, so any ordering depends on what
     * callers store.
     */
    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }
}
