/*
 * Every read and write opens the same private preferences file by name, so values saved through
 * one context are seen through any other of the app. Writes use apply, which updates memory at
 * once and stores to disk in the background.
 */
package fr.brarator.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the application's shared preferences.
 */
public class SharedPrefs {

    public static final String PREFS_NAME = "brarator_prefs";
    public static final String IS_USER_REMEMBERED = "is_user_remembered";
    public static final String LOGIN = "login";
    public static final String PASS = "pass";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * An absent key reads as the empty string, so a missing value and a saved empty one look
     * alike.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
