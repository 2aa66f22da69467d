package com.selvitia.camera.icatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.icatch.MyCamera.CameraManager;
import com.selvitia.camera.icatch.MyCamera.MyCamera;

import icatchsdk.ICatchDevice;

/**
 * Connects to an iCatch camera and makes it the current camera.
 */
public class ICatchPresenter {
    public static final String MODEL = "ICatch";
    private static final String TAG = "ICatchPresenter";
    private final OnConnectionCameraListener listener;

    public ICatchPresenter(Context context, OnConnectionCameraListener listener) {
        this.listener = listener;
    }

    /**
     * Connects to the camera at ip; the listener hears of it on the main thread, with a camera
     * whose model is "ICatch", or of the failure.
     */
    public void beginConnectCamera(String ip, String name) {
        AppLog.i(TAG, "connect " + name + " at " + ip);
        ICatchDevice device = ICatchDevice.get();
        boolean connected = device.connect(ip);
        if (connected) {
            CameraManager.getInstance().setCurCamera(new MyCamera(device));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                listener.onCannectionToCameraError();
                return;
            }
            CameraInfoModel info = new CameraInfoModel();
            info.setCameraModel(MODEL);
            info.setFirVersion(device.getFirmwareVersion());
            listener.onConnectionToCameraSuccess(info);
        });
    }
}
