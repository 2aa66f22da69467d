/*
 * Picks the shutter image from two values, the mode and whether capture is running; each setter
 * stores its value and then redraws through show.
 */
package com.selvitia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvitia.camera.R;

/**
 * The shutter button: a photo or a record look (changeMode 1 or 2), started or not.
 */
public class CamShutterWidget extends AppCompatImageView {
    public static final int MODE_PHOTO = 1;
    public static final int MODE_RECORD = 2;
    /**
     * Starts in record mode and not started, so the first image is the record one.
     */
    private int mode = MODE_RECORD;
    private boolean started;

    public CamShutterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void changeMode(int mode) {
        this.mode = mode;
        show();
    }

    public void status(boolean started) {
        this.started = started;
        show();
    }

    public void start() {
        // start and stop both go through status, so they redraw too.
        status(true);
    }

    public void stop() {
        status(false);
    }

    public boolean isStart() {
        return started;
    }

    private void show() {
        // While started, the stop image shows whatever the mode; otherwise mode 1 gives the photo
        // image and any other value gives the record image.
        if (started) {
            setImageResource(R.mipmap.shutter_stop);
        } else {
            setImageResource(mode == MODE_PHOTO ? R.mipmap.icon_take_ailable : R.mipmap.shutter_record);
        }
    }
}
