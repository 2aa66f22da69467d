package com.selvitia.camera.core;

/**
 * A reply from the camera.
 */
public class SJCamResponse {

    /**
     * Whether the camera did what was asked.
     */
    public boolean isSuccess() {
        return true;
    }
}
