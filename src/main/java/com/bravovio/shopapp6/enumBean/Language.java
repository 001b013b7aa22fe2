package com.bravovio.shopapp6.enumBean;

import java.util.Locale;

/**
 * Ticket printing languages, in the order of the language codes the app uses elsewhere
 * (GlobalVariable.langType: 0 simplified Chinese, 1 traditional Chinese, 2 English), so
 * values()[code] gives the language of a code. The name is the suffix of the translated twin
 * of a @MultiLanguage getter or setter (getName -> getNameTw / getNameEn).
 */
public enum Language {
    /**
     * Declaration order is the code order: values()[code] breaks if constants are reordered or
     * inserted.
     */
    CN("", Locale.SIMPLIFIED_CHINESE),
    TW("Tw", Locale.TRADITIONAL_CHINESE),
    EN("En", Locale.ENGLISH);

    private final String languageName;
    private final Locale location;

    Language(String languageName, Locale location) {
        this.languageName = languageName;
        this.location = location;
    }

    public String getLanguageName() {
        return languageName;
    }

    public Locale getLocation() {
        return location;
    }
}
