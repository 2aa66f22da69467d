package com.selvitia.camera.icatch.MyCamera;

/**
 * Holds the iCatch camera the app is connected to.
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private MyCamera curCamera;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public MyCamera getCurCamera() {
        return curCamera;
    }

    public void setCurCamera(MyCamera camera) {
        curCamera = camera;
    }
}
