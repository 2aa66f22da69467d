/*
 * Reads and writes booleans and strings in one private SharedPreferences file for the whole app,
 * fetching it through the given context on each call.
 */
package com.selvitia.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values.
 */
public class PreferencesUtils {
    /**
     * Every method uses this name, so keys from all callers share one namespace.
     */
    private static final String NAME = "camera";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves in the background: an immediate read sees the new value, but the disk copy
        // may lag.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
