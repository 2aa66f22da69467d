package com.selvitia.camera.core;

/**
 * The base of every camera driver.
 */
public class SJCamera {

    /**
     * Told when the camera's data changes.
     */
    public interface OnDataChangeListener {
    }
}
