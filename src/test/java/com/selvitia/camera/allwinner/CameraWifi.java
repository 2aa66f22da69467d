package com.selvitia.camera.allwinner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.selvitia.camera.common.JFCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Puts the phone on a camera's Wi-Fi, as the phone would see it.
 */
public class CameraWifi {

    public static void join(String peer) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        String[] parts = peer.split("\\.");
        DhcpInfo dhcp = new DhcpInfo();
        for (int i = 3; i >= 0; i--) dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(parts[i]);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // JFCamera keeps the context of the application it was built in; each test has its own.
        ReflectionHelpers.setStaticField(JFCamera.class, "mCamera", null);
    }
}
