package com.selvitia.camera.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

    public static boolean isWifiOpened(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /**
     * The address of the Wi-Fi peer (the gateway of the joined network, which is the camera on a
     * camera's Wi-Fi), or null when there is none.
     */
    public static String getWifiRemoteIp(Context context) {
        DhcpInfo info = wifiManager(context).getDhcpInfo();
        if (info == null || info.gateway == 0) {
            return null;
        }
        int ip = info.gateway;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
