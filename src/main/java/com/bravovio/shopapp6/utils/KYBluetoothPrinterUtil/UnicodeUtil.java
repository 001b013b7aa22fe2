package com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil;

/**
 * Tells the characters that take two columns on a ticket.
 */
public class UnicodeUtil {

    /**
     * True for Chinese characters and full-width punctuation, for example '中' and '，'.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // General punctuation also counts, so '…' and '—' take two columns. A character outside
        // the basic plane matches no block here.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
