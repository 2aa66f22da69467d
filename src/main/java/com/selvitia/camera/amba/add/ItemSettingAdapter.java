package com.selvitia.camera.amba.add;

import android.content.Context;
import android.view.View;

import com.selvitia.camera.adapter.ItemSettingAdapter2;

/**
 * The resolution popup's list: the same rows as ItemSettingAdapter2, but a tap is action 1.
 */
public class ItemSettingAdapter extends ItemSettingAdapter2 {
    private IActionClickCallBack clickCallBack;

    public ItemSettingAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        if (clickCallBack != null) {
            clickCallBack.onActionClick(1, v.getId());
        }
    }
}
