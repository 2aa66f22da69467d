package com.selvitia.camera.amba.add;

/**
 * One camera setting as JFCamera keeps it.
 */
public class JFCameraSettingItem {
}
