package com.bravovio.shopapp6.utils;

import java.util.List;

/**
 * String checks shared by the screens, beans and print templates.
 */
public class StringUtils {

    /**
     * True for null, "" and text made only of whitespace, e.g. "  ".
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * True only for null and ""; "  " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null gives "", anything else its toString.
     */
    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    /**
     * Joins the items with the separator, e.g. ["A", "B"] and "、" give "A、B".
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            // A null list gives "", and a null item appears as "null".
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Length in display bytes: an ASCII character counts 1, any other (e.g. a Chinese character)
     * counts 2, so "ab中" gives 4. null gives 0.
     */
    public static int getBytesLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Characters are UTF-16 units, so a character outside the basic plane counts 4.
            length += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
