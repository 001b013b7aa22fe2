// Stand-in for ZHConverter: simplified/traditional Chinese conversion, handed on to opencc4j.
package com.spreada.utils.chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private ZHConverter() {
    }

    public static String convert(String text, int converterType) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return converterType == SIMPLIFIED ? ZhConverterUtil.toSimple(text) : ZhConverterUtil.toTraditional(text);
    }
}
