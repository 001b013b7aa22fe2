/*
 * Plain holder for the attributes PrintTemplate reads: per-language titles, font size, alignment
 * and prefix codes, and flags. hrTypes starts as an empty list.
 */
package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

public class PrintTemplateAttr {
    public String title;
    public String cnTitle;
    public String hkTitle;
    public String enTitle;
    public List<String> hrTypes = new ArrayList<String>();
    public int fontSize;
    public String horizontal; //排版格式
    public String productNumPrefix; //商品数量前缀
    public String productNamePrefix; //商品前缀
    public boolean isBold;
    public boolean isShowProductTotalPrice;

    public PrintTemplateAttr() {

    }
}
