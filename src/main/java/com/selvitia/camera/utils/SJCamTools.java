package com.selvitia.camera.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class SJCamTools {

    /**
     * Seconds as HH:mm:ss, such as 00:01:05 for 65.
     */
    public static String formatTime(int sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /**
     * The number in str, or 0 when it is none.
     */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getWifiRemoteIp(Context context) {
        return NetUtils.getWifiRemoteIp(context);
    }

    /**
     * The name of the joined Wi-Fi network without its quotes, or "" when there is none.
     */
    public static String getCurrentWifiSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) return "";
        return ssid.replace("\"", "");
    }
}
