/*
 * Turns camera changes reported from any thread into messages on the main looper, and
 * handleMessage forwards each to the camera's OnCameraListener. The sync and sendCamEvent methods
 * only post. The listener is read when a message is handled, not when it is posted, so one set in
 * between still receives it and a missing one drops it.
 */
package com.selvitia.camera.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvitia.camera.core.callback.OnCameraListener;

/**
 * Hands the camera's changes to its OnCameraListener on the main thread.
 */
public class CameraHandler extends Handler {
    /**
     * Message codes; each maps to one listener method in handleMessage.
     */
    private static final int MODE = 1;
    private static final int RESOLUTION = 2;
    private static final int RECORD_TIME = 3;
    private static final int BATTERY = 4;
    private static final int EVENT = 5;
    private static final int LOST_CONNECTION = 6;
    private final SJCamera camera;

    public CameraHandler(SJCamera camera) {
        super(Looper.getMainLooper());
        this.camera = camera;
    }

    public void syncCameraModeChange() {
        sendEmptyMessage(MODE);
    }

    public void syncCameraResolutionChange() {
        sendEmptyMessage(RESOLUTION);
    }

    public void syncCameraRecordTime(String time) {
        obtainMessage(RECORD_TIME, time).sendToTarget();
    }

    public void syncCameraBatteryChange(int level) {
        // The level travels in arg1, with arg2 unused.
        obtainMessage(BATTERY, level, 0).sendToTarget();
    }

    public void syncCameraLostConnection() {
        sendEmptyMessage(LOST_CONNECTION);
    }

    public void sendCamEvent(int event) {
        sendCamEvent(event, null);
    }

    public void sendCamEvent(int event, Bundle args) {
        sendCamEvent(event, args, 0);
    }

    public void sendCamEvent(int event, Bundle args, long delay) {
        // The event id goes in arg1 and the Bundle, possibly null, in obj; delay is in
        // milliseconds and 0 posts without waiting.
        sendMessageDelayed(obtainMessage(EVENT, event, 0, args), delay);
    }

    @Override
    public void handleMessage(Message msg) {
        OnCameraListener listener = camera.getCameraListener();
        // With no listener the message is dropped, not kept for later.
        if (listener == null) return;
        switch (msg.what) {
            case MODE:
                listener.onCameraModeChange();
                break;
            case RESOLUTION:
                listener.onCameraResolutionChange();
                break;
            case RECORD_TIME:
                listener.onCameraRecordTime((String) msg.obj);
                break;
            case BATTERY:
                listener.onCameraBatteryChange(msg.arg1);
                break;
            case EVENT:
                listener.onCameraEvent(msg.arg1, (Bundle) msg.obj);
                break;
            case LOST_CONNECTION:
                listener.onCameraLostConnection();
                break;
        }
    }
}
