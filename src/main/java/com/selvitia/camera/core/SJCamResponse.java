package com.selvitia.camera.core;

/**
 * A reply from the camera.
 */
public class SJCamResponse {
}
