/*
 * Keeps the application context once init has run, and starts activities from any context.
 */
package com.selvitia.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UIUtils {
    private static Context context;

    /**
     * Called once by the application when it starts.
     */
    public static void init(Context context) {
        // Storing only the application context keeps any activity out of this static field;
        // getContext returns null until init runs.
        UIUtils.context = context.getApplicationContext();
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return context;
    }

    public static void startActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // A context that is not an activity has no task to start in, so Android needs NEW_TASK
        // there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
