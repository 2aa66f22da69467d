package com.selvitia.camera.icatch.data.entity;

/**
 * One row of the iCatch settings list: its name (a string resource), the value shown and the
 * camera property it shows, or -1 for none.
 */
public class SettingMenu {
    public int name;
    public String value;
    public int propertyId;

    public SettingMenu(int name, String value, int propertyId) {
        this.name = name;
        this.value = value;
        this.propertyId = propertyId;
    }
}
