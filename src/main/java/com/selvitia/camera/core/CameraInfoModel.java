/*
 * Holds the camera's model, firmware version, build date, panorama flag and mode type, with plain
 * accessors that store and return values unchecked.
 */
package com.selvitia.camera.core;

/**
 * What the connected camera reported about itself.
 */
public class CameraInfoModel {
    private String cameraModel;
    private String firVersion;
    private String data;
    private boolean panoram360;
    /**
     * 4 photo, 3 video.
     */
    private int modeType;

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    /**
     * CamSettingsActivity shows this as the firmware row's value; null hides that value.
     */
    public String getFirVersion() {
        return firVersion;
    }

    public void setFirVersion(String firVersion) {
        this.firVersion = firVersion;
    }

    /**
     * The firmware's build date, such as "May  8 2019".
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isPanoram360() {
        return panoram360;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }
}
