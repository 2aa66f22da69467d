package com.selvitia.camera.amba.add;

import com.selvitia.camera.core.SJCameraSettingItem;

import java.util.List;

/**
 * One shooting mode of the camera, or one group of its settings, and the settings that belong to
 * it.
 */
public class CameraModelCategory {
    /**
     * The camera mode, or -1 for a group that is no mode.
     */
    private int model;
    /**
     * 1 a video mode, 2 a photo mode; for groups 3 video settings, 4 photo settings, 0 general
     * settings.
     */
    private int model_type;
    private String title;
    private List<SJCameraSettingItem> settingItem;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SJCameraSettingItem> getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(List<SJCameraSettingItem> settingItem) {
        this.settingItem = settingItem;
    }
}
