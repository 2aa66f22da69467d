package com.selvitia.camera.core.callback;

import android.os.Bundle;

/**
 * The connected camera's changes, told on the main thread.
 */
public interface OnCameraListener {
    void onCameraModeChange();

    void onCameraResolutionChange();

    void onCameraLostConnection();

    void onCameraRecordTime(String time);

    void onCameraBatteryChange(int battery);

    void onCameraEvent(int event, Bundle args);
}
