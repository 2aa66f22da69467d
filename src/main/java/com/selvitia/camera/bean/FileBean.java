package com.selvitia.camera.bean;

/**
 * One file on the camera, as ISCamera.getCameraMediaFile delivers it.
 */
public class FileBean {
}
