package fr.brarator.gironde.utils;

import android.util.Log;

import fr.brarator.gironde.BuildConfig;

/**
 * Log helper: debug lines are written in debug builds only, errors always.
 */
public class Logr {

    public static void d(String tag, String message) {
        // BuildConfig.DEBUG is false in release builds, so debug messages never reach logcat
        // there.
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
