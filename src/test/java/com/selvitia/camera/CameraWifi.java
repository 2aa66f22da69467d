package com.selvitia.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.selvitia.camera.common.JFCamera;
import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.softwinner.un.tool.util.StandInCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Puts the phone on a camera's Wi-Fi, as the phone would see it.
 */
public class CameraWifi {

    /**
     * A new stand-in camera reporting this model (or its own when null), the phone on its Wi-Fi
     * and the app connected to it.
     */
    public static StandInCamera connectAllwinner(String model) {
        StandInCamera device = StandInCamera.reset();
        if (model != null) device.setModel(model);
        join("192.168.100.1", "CAM-STANDIN");
        SJCamManager.initCamera(RuntimeEnvironment.getApplication());
        SJCamManager.getCamera().connection(RuntimeEnvironment.getApplication(), new OnConnectionCameraListener() {
            @Override
            public void onConnectionToCameraSuccess(CameraInfoModel cameraInfoModel) {
            }

            @Override
            public void onCannectionToCameraError() {
            }
        });
        idle(0);
        return device;
    }

    /**
     * The phone's networks: one Wi-Fi network with this id, named as a phone names it.
     */
    public static Network wifiNetwork(int netId) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Network network = ShadowNetwork.newInstance(netId);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(network, wifi);
        return network;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The phone on the Wi-Fi network ssid, whose peer (gateway) address is peer.
     */
    public static void join(String peer, String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        String[] parts = peer.split("\\.");
        DhcpInfo dhcp = new DhcpInfo();
        for (int i = 3; i >= 0; i--) dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(parts[i]);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        // JFCamera keeps the context of the application it was built in; each test has its own.
        ReflectionHelpers.setStaticField(JFCamera.class, "mCamera", null);
    }
}
