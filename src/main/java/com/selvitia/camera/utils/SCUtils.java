/*
 * Posts runnables to one shared Handler on the main looper; a single runnable is cancelled by
 * passing the same instance.
 */
package com.selvitia.camera.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or after a delay.
 */
public class SCUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void syncRun(Runnable runnable) {
        // A delay of 0 still queues the runnable, so it runs after the current main-thread work.
        syncRun(runnable, 0);
    }

    public static void syncRun(Runnable runnable, int delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }

    public static void removeSyncRun(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    public static void removeAllSyncRun() {
        // A null token clears every pending callback on this shared handler, including those
        // posted by other callers.
        HANDLER.removeCallbacksAndMessages(null);
    }
}
