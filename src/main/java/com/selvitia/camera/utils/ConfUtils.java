package com.selvitia.camera.utils;

import android.os.Build;

public class ConfUtils {

    /**
     * Whether the device's main ABI is x86 or x86_64.
     */
    public static boolean isCpuX86() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }
}
