package com.selvitia.camera.core;

import java.util.List;

/**
 * One camera setting: its cmd, title, options and the option now in use.
 */
public class SJCameraSettingItem {
    public String cmd;
    public String title;
    /**
     * -1 marks a title row that is no setting.
     */
    public int type;
    public List<Items> list;
    /**
     * The index in list of the option in use, and that option's command.
     */
    public int paramValueIndex;
    public String paramValue;

    public int getDefaultId() {
        return paramValueIndex;
    }

    /**
     * The shown value of the option in use, or null without options.
     */
    public String getDefaultValue() {
        if (list == null || paramValueIndex < 0 || paramValueIndex >= list.size()) return null;
        return list.get(paramValueIndex).value;
    }

    /**
     * One option: the command sent to the camera and the value shown.
     */
    public static class Items {
        public String command;
        public String value;

        public Items(String command, String value) {
            this.command = command;
            this.value = value;
        }
    }
}
