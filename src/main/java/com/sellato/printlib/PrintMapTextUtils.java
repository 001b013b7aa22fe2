/*
 * Lays out a map as two columns per entry, padded by PrintUtils.printColumns. Entries come in the
 * map's iteration order. Trailing newlines of a value are moved after the padded text.
 */
package com.sellato.printlib;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 打印工具类
 */

public class PrintMapTextUtils {
    public static String getPrintMapText(Map<String, String> orderInfo, int columnLen1, int columnLen2){

        StringBuffer printSB = new StringBuffer();
        Set<String> set = orderInfo.keySet();
        String key = "";
        for (Iterator it = set.iterator(); it.hasNext();) {
            key = (String) it.next();

            printSB.append(PrintUtils.printColumns(columnLen1, key));

            String temp = orderInfo.get(key);
            String lastStr = "";
            // trailing line breaks are moved behind the formatted column
            int lines = getLines(temp);
            for(int i = 0; i < lines; i++){
                lastStr += "\n";
            }
            // Example: "12.5\n\n" gives lines = 2, so "12.5" is padded and then "\n\n" is
            // appended.
            printSB.append(PrintUtils.printColumns(columnLen2, temp.substring(0, temp.length() - lines)) + lastStr);
        }
        return printSB.toString();
    }

    /**
     * Counts only consecutive '\n' at the end: "a\nb\n" gives 1, and "" gives 0.
     */
    private static int getLines(String str){
        int lastEnter = 0;
        for(int i = str.length() - 1; i >= 0; i--){
            if(str.charAt(i) == '\n'){
                lastEnter++;
            } else {
                break;
            }
        }

        return lastEnter;
    }
}
