/*
 * Passes property reads and writes for one iCatch device straight to the SDK, by numeric property
 * id. The two constants are the ids BaseProrertys checks and formats. getCurrentCaptureDelay is
 * the same read as getCurrentPropertyValue with CAPTURE_DELAY.
 */
package com.selvitia.camera.icatch.SdkApi;

import icatchsdk.ICatchDevice;

/**
 * The properties of the connected iCatch camera, by property id.
 */
public class CameraProperties {
    /**
     * The delay before a photo is taken, in ms.
     */
    public static final int CAPTURE_DELAY = 20498;
    /**
     * Property id of white balance, whose values BaseProrertys maps to its white-balance texts.
     */
    public static final int WHITE_BALANCE = 20485;
    private final ICatchDevice device;

    public CameraProperties(ICatchDevice device) {
        this.device = device;
    }

    public boolean hasFuction(int propertyId) {
        return device.hasProperty(propertyId);
    }

    public int getCurrentCaptureDelay() {
        return device.getPropertyValue(CAPTURE_DELAY);
    }

    public int getCurrentPropertyValue(int propertyId) {
        return device.getPropertyValue(propertyId);
    }

    public int[] getSupportedPropertyValues(int propertyId) {
        return device.getSupportedValues(propertyId);
    }

    public boolean setPropertyValue(int propertyId, int value) {
        return device.setPropertyValue(propertyId, value);
    }

    public String getFirmwareVersion() {
        return device.getFirmwareVersion();
    }
}
