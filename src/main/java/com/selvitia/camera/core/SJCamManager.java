package com.selvitia.camera.core;

import android.content.Context;

import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.common.JFCamera;

/**
 * Holds the driver of the camera the phone is connected to.
 */
public class SJCamManager {
    private static SJCamera sCamera;

    /**
     * Creates the driver for the network the phone is on: AllwinnerCamera on an Allwinner
     * camera's Wi-Fi, none otherwise. A driver made before is released first.
     */
    public static void initCamera(Context context) {
        release();
        if (JFCamera.getCamera().isAllWinner()) {
            sCamera = new AllwinnerCamera();
        }
    }

    public static boolean hasCamera() {
        return sCamera != null;
    }

    public static SJCamera getCamera() {
        return sCamera;
    }

    public static void release() {
        if (sCamera != null) sCamera.release();
        sCamera = null;
    }
}
