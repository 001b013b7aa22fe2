/*
 * Wraps the app's default SharedPreferences in static typed getters and setters keyed by string.
 * init must run first with a Context that is kept for the whole process. Every call then looks up
 * the default preferences through that context, and each setter writes synchronously with commit.
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class SPUtil {
     /**
      * This stays null until init runs, and every method except clearPreference passes it to
      * PreferenceManager.
      */
     private static Context context;

    public static void init(Context context){
        SPUtil.context = context;
    }

    public static boolean setString(String key, String value) {
      // Only setString returns commit's result, which is true when the write reached storage; the
      // other setters return nothing.
      return    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void setStringSet(String key, Set<String> values){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(key, values).commit();
    }

    public static void setBoolean(String key, boolean value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setFloat(String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).commit();
    }
    public static float getFloat(String key, float defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defValue);
    }

    public static void setLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static String getString(String key, String value) {
        // The second argument is the default returned for a missing key, not a value that gets
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, value);
    }

    public static Set<String> getStringSet(String key){
        // A missing key yields a new empty HashSet rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, new HashSet<>());
    }

    public static int getInt(String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, value);
    }

    public static long getLong(String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value);
    }

    /**
     * 清空指定SharedPreferences的数据
     *
     * @param preferences
     */
    public static void clearPreference(Context context, SharedPreferences preferences) {
        // This works on the preferences object passed in, which can be any preferences file, not
        // only the default one; it removes every key and commits synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


}
