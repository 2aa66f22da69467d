/*
 * Builds a settings row in code, as a horizontal LinearLayout that creates its title, value text,
 * switch and arrow views and adds them in that order. Getters expose each view, so the screen that
 * uses the row decides which of them to show and what they say.
 */
package com.selvitia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One settings row: a title, the current value, a switch and an arrow that tells the row opens.
 */
public class CamSettingItemWidget extends LinearLayout {
    private final TextView mTvTitle;
    private final TextView mTvDesc;
    private final Switch mSwSwitch;
    private final ImageView mMoreArrow;

    public CamSettingItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted with the screen density, for example 32 px at density 2.0; the int cast
        // drops any fraction, so 16 × 2.625 gives 42.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(16);
        // A width of 0 with weight 1 lets the title fill whatever space the value, switch and
        // arrow leave.
        addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvDesc = new TextView(context);
        addView(mTvDesc);
        mSwSwitch = new Switch(context);
        addView(mSwSwitch);
        mMoreArrow = new ImageView(context);
        // A system play icon serves as the arrow.
        mMoreArrow.setImageResource(android.R.drawable.ic_media_play);
        addView(mMoreArrow);
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    public TextView getmTvDesc() {
        return mTvDesc;
    }

    /**
     * The switch and arrow are returned as plain View, so callers must cast them for any call
     * specific to Switch or ImageView.
     */
    public View getmSwSwitch() {
        return mSwSwitch;
    }

    public View getmMoreArrow() {
        return mMoreArrow;
    }
}
