/*
 * Shows the camera battery by setting the level of one level-list drawable.
 */
package com.selvitia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvitia.camera.R;

/**
 * The camera's battery: 4 full to 1 low, 0 unknown, -1 charging.
 */
public class CamBatteryWidget extends AppCompatImageView {
    /**
     * Any negative level is drawn at this level, while levels 0 to 4 pass through unchanged.
     */
    private static final int CHARGING = 5;

    public CamBatteryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.battery_level);
        // The widget shows full, level 4, until the first report arrives.
        setImageLevel(4);
    }

    public void setBatteryLevel(int level) {
        setImageLevel(level < 0 ? CHARGING : level);
    }
}
