/*
 * Wraps a list of printer settings so the whole collection travels as one object; the public list
 * is null until set.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class PrinterSettingParentBean {
   public List<PrinterSettingBean> printers;

    public List<PrinterSettingBean> getPrinters() {
        return printers;
    }

    public void setPrinters(List<PrinterSettingBean> printers) {
        this.printers = printers;
    }
}
