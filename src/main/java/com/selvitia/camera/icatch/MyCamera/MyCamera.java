/*
 * Wraps one connected iCatch device in the three helpers the screens use, all built once in the
 * constructor. Those helpers are the properties, the actions, and the settings rows built on that
 * same properties object, so all three talk to the same device.
 */
package com.selvitia.camera.icatch.MyCamera;

import com.selvitia.camera.icatch.Function.BaseProrertys;
import com.selvitia.camera.icatch.SdkApi.CameraAction;
import com.selvitia.camera.icatch.SdkApi.CameraProperties;

import icatchsdk.ICatchDevice;

/**
 * A connected iCatch camera.
 */
public class MyCamera {
    private final CameraProperties cameraProperties;
    private final CameraAction cameraAction;
    private final BaseProrertys baseProrertys;

    public MyCamera(ICatchDevice device) {
        cameraProperties = new CameraProperties(device);
        cameraAction = new CameraAction(device);
        baseProrertys = new BaseProrertys(cameraProperties);
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    public CameraAction getCameraAction() {
        return cameraAction;
    }

    public BaseProrertys getBaseProrertys() {
        return baseProrertys;
    }
}
