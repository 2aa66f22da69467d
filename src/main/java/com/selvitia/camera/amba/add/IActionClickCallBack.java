package com.selvitia.camera.amba.add;

/**
 * A tap in a popup list: the action (1 resolution, 2 sub-mode value), the row and extras.
 */
public interface IActionClickCallBack {
    void onActionClick(int action, int position, Object... objects);
}
