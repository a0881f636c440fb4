/*
 * Wraps the app's default SharedPreferences with static methods: flags for the welcome screen and
 * region import, a stored year class, and generic typed get and put by key. init must be called
 * first, because until then prefs is null and every accessor throws NullPointerException. Writes
 * use apply, so they show up in memory at once and reach disk asynchronously.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {
    /**
     * Set by init from the application context, so this static does not keep an Activity alive.
     */
    private static SharedPreferences prefs = null;

    private static final String KEY_WELCOME_DISPLAYED = "com.sollalix.wuaizhuishu.util.PrefsUtils.KEY_WELCOME_DISPLAYED";
    private static final String KEY_YEAR_CLASS = "com.sollalix.wuaizhuishu.util.PrefsUtils.KEY_YEAR_CLASS";
    private static final String KEY_REGION_IMPORTED = "com.sollalix.wuaizhuishu.util.PrefsUtils.KEY_REGION_IMPORTED";

    public static int getYearClass() {
        // -1 means no year class has been stored yet; ImageUtils.getLargeLevel then treats the
        // device as older than 2013.
        return prefs.getInt(KEY_YEAR_CLASS, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void setYearClass(int yearClass) {
        putInt(KEY_YEAR_CLASS, yearClass);
    }

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Each put opens its own editor and applies one value, so several puts in a row are separate
     * writes.
     */
    public static void putInt(String name, int value) {
        prefs.edit().putInt(name, value).apply();
    }

    public static void setWelcomeDisplayed(boolean displayed) {
        putBoolean(KEY_WELCOME_DISPLAYED, displayed);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString2(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String name, String value) {
        putString2(name, value);
    }

    public static void putBoolean(String name, boolean value) {
        prefs.edit().putBoolean(name, value).apply();
    }

    public static void setRegionImported(boolean isImported) {
        putBoolean(KEY_REGION_IMPORTED, isImported);
    }

    public static boolean isWelcomeDisplayed() {
        return prefs.getBoolean(KEY_WELCOME_DISPLAYED, false);
    }

    public static boolean isRegionImported() {
        return getBoolean(KEY_REGION_IMPORTED, false);
    }
}
