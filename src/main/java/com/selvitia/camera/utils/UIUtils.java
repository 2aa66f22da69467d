package com.selvitia.camera.utils;

import android.content.Context;

public class UIUtils {
    private static Context context;

    /**
     * Called once by the application when it starts.
     */
    public static void init(Context context) {
        UIUtils.context = context.getApplicationContext();
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return context;
    }
}
