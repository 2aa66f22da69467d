/*
 * Follows the device's orientation sensor from the moment the helper is built, and requests a
 * matching screen orientation for the activity until it finishes.
 */
package com.selvitia.camera.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the screen with the phone: held sideways it shows landscape, held upright portrait. It
 * stops when the activity finishes.
 */
public class OrientationPlayHelper extends OrientationEventListener {
    private final Activity activity;

    public OrientationPlayHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        // Listening starts here, so the activity needs no extra call to begin.
        enable();
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // This is checked first, so a finishing activity gets no more requests.
        if (activity.isFinishing()) {
            disable();
        } else if (degrees >= 60 && degrees <= 120) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (degrees >= 240 && degrees <= 300) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (degrees <= 30 || degrees >= 330) {
            // A reading of -1, which the listener reports when the phone lies flat, also lands
            // here and requests portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
