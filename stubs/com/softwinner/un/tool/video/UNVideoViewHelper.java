/*
 * Stand-in for the Allwinner camera SDK's video renderer (native, not served here). It draws no
 * frames: it tells its listener when the camera's stream starts and ends, and shows a plain dark
 * frame in the view while the stream runs.
 */
package com.softwinner.un.tool.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class UNVideoViewHelper {
    private final View view;
    private UNVideoViewListener listener;
    private boolean dropFrame;

    public interface UNVideoViewListener {
        void videoViewShow();

        void videoViewShowing();

        void videoViewEnd();

        void videoViewShotCutEnd();
    }

    public UNVideoViewHelper(Context context, View view) {
        this.view = view;
    }

    public void setVideoViewListener(UNVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * While true, frames are thrown away instead of shown.
     */
    public void dropFrame(boolean drop) {
        dropFrame = drop;
    }

    /**
     * Called by the SDK when the camera's stream starts.
     */
    public void streamStarted() {
        view.setBackgroundColor(Color.DKGRAY);
        if (listener != null) listener.videoViewShow();
    }

    /**
     * Called by the SDK when the camera's stream ends.
     */
    public void streamEnded() {
        view.setBackgroundColor(Color.BLACK);
        if (listener != null) listener.videoViewEnd();
    }
}
