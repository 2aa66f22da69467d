package com.selvitia.camera.utils;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. No analytics service is used: an event is only logged.
 */
public class UMEvent {
    private static final String TAG = "UMEvent";

    public static void eventConnCameraSuccess(Context context, String cameraModel) {
        Log.i(TAG, "camera connected: " + cameraModel);
    }
}
