package com.selvitia.camera.widget.discretescrollview;

/**
 * Whether the pickers may be scrolled, for every picker at once.
 */
public class DSVOrientation {
    private static boolean canScroll = true;

    public static void setCanScroll(boolean canScroll) {
        DSVOrientation.canScroll = canScroll;
    }

    static boolean canScroll() {
        return canScroll;
    }
}
