/*
 * Tells a listener the position of the settings row that was tapped.
 */
package com.selvitia.camera.core.callback;

public interface OnCamSettingsClickListener {
    void onCamSettingsClick(int position);
}
