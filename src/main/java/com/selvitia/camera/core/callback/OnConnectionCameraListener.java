/*
 * Hears how one connection attempt ended: the connected camera's info, or the failure.
 */
package com.selvitia.camera.core.callback;

import com.selvitia.camera.core.CameraInfoModel;

public interface OnConnectionCameraListener {
    void onConnectionToCameraSuccess(CameraInfoModel cameraInfoModel);

    void onCannectionToCameraError();
}
