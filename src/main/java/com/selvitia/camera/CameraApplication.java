package com.selvitia.camera;

import android.app.Application;

import com.selvitia.camera.utils.UIUtils;

/**
 * Hands the application context to UIUtils when the app starts.
 */
public class CameraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtils.init(this);
    }
}
