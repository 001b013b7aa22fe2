/*
 * Always returns an empty string, whatever context and title are passed.
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;

public class PublicMethods {
    public static String AlterTitle(Context context, int title) {
        return "";
    }
}
