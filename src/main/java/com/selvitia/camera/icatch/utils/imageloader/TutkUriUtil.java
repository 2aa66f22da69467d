package com.selvitia.camera.icatch.utils.imageloader;

import icatchsdk.ICatchFile;

public class TutkUriUtil {
    public static final String SCHEME = "tutk";

    /**
     * The address of a camera file's thumbnail, in the app's own scheme: tutk://thumbnail/handle.
     */
    public static String getTutkThumbnailUri(ICatchFile file) {
        return SCHEME + "://thumbnail/" + file.getFileHandle();
    }
}
