/*
 * Describes one print template as public type fields, a code and a PrintTemplateAttr. Its helpers
 * turn attribute strings into printable values: a title for GlobalVariable.langType, an alignment
 * index, quantity and name prefixes, and font flags.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.general.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class PrintTemplate {
    public int type;
    public int buildType;
    public String desc;
    public String name;
    public boolean isUpdateTitle;  //是否已经更新的标题

    public PrintTemplateAttr attr; //模板的属性字段
    public String code;  //模板的标识字段

    public PrintTemplate() {
        attr = new PrintTemplateAttr();
    }

    public String getName() {
        // langType 0, 1 and 2 pick cnTitle, hkTitle and enTitle. If the picked title is null, or
        // langType is anything else, it falls back to title and then to "". For example, langType
        // 1 with a null hkTitle returns title even if cnTitle is set.
        if (GlobalVariable.langType == 0 && attr.cnTitle != null) {
            return attr.cnTitle;
        } else if (GlobalVariable.langType == 1 && attr.hkTitle != null) {
            return attr.hkTitle;
        } else if (GlobalVariable.langType == 2 && attr.enTitle != null) {
            return attr.enTitle;
        }
        if (attr.title != null) {
            return attr.title;
        }
        return "";
    }
    public List<String> getHrTypes() {
        if (attr.hrTypes != null) {
            return attr.hrTypes;
        }
        return new ArrayList<>();
    }
    public boolean isLargeFont() {
        if (attr != null) {
            // Strict comparison: a size of 14 is not large, 15 is.
            return attr.fontSize > 14;
        }
        return false;
    }
    public int getHorizontal() {
        // Null or any value other than "tl", "tc" and "tr" maps to 0, the same as "tl".
        if (attr.horizontal != null && attr.horizontal.equals("tl")) {
            return 0;
        } else if (attr.horizontal != null && attr.horizontal.equals("tc")) {
            return 1;
        } else if (attr.horizontal != null && attr.horizontal.equals("tr")) {
            return 2;
        }
        return 0;
    }

    public String getNumPrefix(int num) {
        if (attr.productNumPrefix != null) {
            // With num 3 this gives "3" for "0", "*3" for "1", "X3" for any other non-null code,
            // and "3" for null.
            if (attr.productNumPrefix.equals("0")) {
                return num + "";
            } else if (attr.productNumPrefix.equals("1")) {
                return "*" + num;
            } else {
                return "X" + num;
            }
        }
        return num + "";
    }

    public String getPrefix(int num) {
        if (attr.productNamePrefix != null) {
            // Code "1" numbers items with num, any other non-null code except "0" gives a bullet,
            // and null or "0" gives "".
            if (attr.productNamePrefix.equals("0")) {
                return "";
            } else if (attr.productNamePrefix.equals("1")) {
                return String.valueOf(num);
            } else {
                return "●";
            }
        }
        return "";
    }

    public boolean isBold() {
        return attr.isBold;
    }
}
