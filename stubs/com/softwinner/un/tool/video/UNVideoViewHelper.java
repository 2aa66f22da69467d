/*
 * Stand-in for the Allwinner camera SDK's video renderer (native, not served here).
 */
package com.softwinner.un.tool.video;

public class UNVideoViewHelper {
    private boolean dropFrame;

    /**
     * While true, frames are thrown away instead of shown.
     */
    public void dropFrame(boolean drop) {
        dropFrame = drop;
    }
}
