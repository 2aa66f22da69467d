/*
 * Builds the iCatch settings rows from the camera's properties and turns raw property values into
 * display text. getSettingMenus and getChoices both read through the shared CameraProperties and
 * format values with the same text helper, so a row's value and its choices read alike.
 */
package com.selvitia.camera.icatch.Function;

import android.content.Context;

import com.selvitia.camera.R;
import com.selvitia.camera.icatch.SdkApi.CameraProperties;
import com.selvitia.camera.icatch.data.entity.SettingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera properties the settings list shows, with the text of their values.
 */
public class BaseProrertys {
    private final CameraProperties properties;

    public BaseProrertys(CameraProperties properties) {
        this.properties = properties;
    }

    /**
     * The rows: each shown property the camera has, then the firmware version.
     */
    public List<SettingMenu> getSettingMenus(Context context) {
        List<SettingMenu> menus = new ArrayList<>();
        if (properties.hasFuction(CameraProperties.CAPTURE_DELAY)) {
            menus.add(new SettingMenu(R.string.setting_capture_delay,
                    text(context, CameraProperties.CAPTURE_DELAY, properties.getCurrentCaptureDelay()), CameraProperties.CAPTURE_DELAY));
        }
        if (properties.hasFuction(CameraProperties.WHITE_BALANCE)) {
            menus.add(new SettingMenu(R.string.setting_white_balance, text(context, CameraProperties.WHITE_BALANCE,
                    properties.getCurrentPropertyValue(CameraProperties.WHITE_BALANCE)), CameraProperties.WHITE_BALANCE));
        }
        // The firmware row is always added last with property id -1, so it is shown but maps to no
        // property.
        menus.add(new SettingMenu(R.string.setting_firmware_version, properties.getFirmwareVersion(), -1));
        return menus;
    }

    /**
     * The text of each value the property supports, in the camera's order.
     */
    public String[] getChoices(Context context, int propertyId) {
        int[] values = properties.getSupportedPropertyValues(propertyId);
        String[] choices = new String[values.length];
        for (int i = 0; i < values.length; i++) choices[i] = text(context, propertyId, values[i]);
        return choices;
    }

    private static String text(Context context, int propertyId, int value) {
        if (propertyId == CameraProperties.CAPTURE_DELAY) {
            // Capture delay is in ms and is shown in whole seconds: 0 gives the off text, 3000
            // gives the seconds string with 3, and 1500 drops to 1 through integer division.
            return value == 0 ? context.getString(R.string.off) : context.getString(R.string.seconds, value / 1000);
        }
        // Any other property is read as white balance. Value v picks entry v-1 of the array, so
        // with five entries the values 1 to 5 map to text, while 0 or 6 fall back to the number
        // itself.
        String[] balances = context.getResources().getStringArray(R.array.white_balance);
        return value >= 1 && value <= balances.length ? balances[value - 1] : String.valueOf(value);
    }
}
