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
    /**
     * On the Allwinner screen: 1 a video mode, 0 or 2 a photo mode.
     */
    private int type;
    /**
     * The command that turns the mode on.
     */
    private int cmd;
    /**
     * The option of the mode's setting last chosen, 0 for none.
     */
    private int index;
    private boolean selected;

    public void setType(int type) {
        this.type = type;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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
