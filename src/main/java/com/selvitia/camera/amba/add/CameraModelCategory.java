package com.selvitia.camera.amba.add;

/**
 * One shooting mode of the camera (a video or photo sub-mode) and the setting that turns it on.
 */
public class CameraModelCategory {
}
