package com.selvitia.camera.utils;

import android.content.res.Resources;

public class DUtils {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static int dip2Px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
