package com.selvitia.camera.icatch.SdkApi;

import java.util.List;

import icatchsdk.ICatchDevice;
import icatchsdk.ICatchFile;

/**
 * What the connected iCatch camera can be told to do: take a photo, list and delete its files.
 */
public class CameraAction {
    private final ICatchDevice device;

    public CameraAction(ICatchDevice device) {
        this.device = device;
    }

    public boolean triggerCapturePhoto() {
        return device.capturePhoto();
    }

    public List<ICatchFile> listFiles() {
        return device.listFiles();
    }

    public boolean deleteFile(ICatchFile file) {
        return device.deleteFile(file);
    }
}
