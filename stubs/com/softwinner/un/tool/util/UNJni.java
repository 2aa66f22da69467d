/*
 * Stand-in for the Allwinner camera SDK's native entry points (not served here). Instead of a
 * network client it talks to StandInCamera, the in-process stand-in of the camera.
 */
package com.softwinner.un.tool.util;

import com.softwinner.un.tool.video.UNVideoViewHelper;

public class UNJni {

    public static void jni_initNetClient() {
    }

    public static void jni_deInitNetClient() {
    }

    /**
     * The stand-in keeps no service listener.
     */
    public static void setServiceCallbackListener(Object listener) {
    }

    /**
     * Starts looking for the camera; it answers with message 12322. Returns 0, or -1 on failure.
     */
    public static int jni_searchDevice() {
        return StandInCamera.get().search();
    }

    public static int jni_connectDevice(String uid, String password) {
        return StandInCamera.get().connect(uid, password);
    }

    public static void jni_disConnectDevice(int sid) {
        StandInCamera.get().disconnect(sid);
    }

    public static void jni_awSendIOCtrl(int sid, int type, byte[] data, int size) {
        StandInCamera.get().ioCtrl(sid, type, data);
    }

    public static void jni_startIpcamStream(UNVideoViewHelper helper, int sid) {
        StandInCamera.get().startStream(helper, sid);
    }

    public static void jni_stopIpcamStream(int sid) {
        StandInCamera.get().stopStream(sid);
    }
}
