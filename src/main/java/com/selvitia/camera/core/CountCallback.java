package com.selvitia.camera.core;

public interface CountCallback {
    /**
     * One tick of the recording timer, in seconds since the recording started.
     */
    void countTimer(int sec);
}
