/*
 * Writes each message to the Android log at debug level under one fixed tag.
 */
package com.selvitia.camera.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Console {
    private static final String TAG = "Console";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
