/*
 * Describes one printer's settings: its type, the business types it serves, its print mode and its
 * classification labels. The fields are public and also have getters and setters, so callers may
 * use either way. The boxed Integer fields and the arrays stay null until something assigns them.
 */
package com.bravovio.shopapp6.bean;

public class PrinterSettingBean {
    /**
     * 打印机的类型
     */
    public Integer printerType;
    /**
     * 业务类型
     */
    public Integer[] businessType;
    /**
     * 打印模式
     */
    public Integer printMode;
    /**
     * 分类打印标签
     */
    public Integer[] printLabel;

    public Integer getPrinterType() {
        return printerType;
    }

    public void setPrinterType(Integer printerType) {
        this.printerType = printerType;
    }

    public Integer[] getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer[] businessType) {
        this.businessType = businessType;
    }

    public Integer getPrintMode() {
        return printMode;
    }

    public void setPrintMode(Integer printMode) {
        this.printMode = printMode;
    }

    public Integer[] getPrintLabel() {
        return printLabel;
    }

    public void setPrintLabel(Integer[] printLabel) {
        this.printLabel = printLabel;
    }
}
