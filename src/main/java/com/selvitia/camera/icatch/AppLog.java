/*
 * Passes info and error messages with their tag straight to Android's Log.
 */
package com.selvitia.camera.icatch;

import android.util.Log;

public class AppLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
