package com.selvitia.camera.core;

/**
 * The answer to a request that needed nothing from the camera.
 */
public class EmptySJCamResponse extends SJCamResponse {

    public static EmptySJCamResponse make() {
        return new EmptySJCamResponse();
    }
}
