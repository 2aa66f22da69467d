/*
 * Stand-in for the Wi-Fi joining library, which is not served here. It joins a WPA2 network the
 * pre-Android-10 way, through WifiManager: adds the network, enables it, then checks every half
 * second until the connection reports the SSID (success) or the time-out passes (failed).
 */
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

/**
 * Unlike the real library, which first scans for the SSID and takes the security type from the
 * scan result, this stub never scans and always adds the network with a pre-shared key.
 */
public class WifiUtils {
    private static final long CHECK_INTERVAL = 500;
    private final WifiManager wifiManager;
    private String ssid;
    private String password;
    private long timeout = 30000;
    private ConnectionSuccessListener listener;

    private WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        return this;
    }

    public WifiUtils setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        int netId = wifiManager.addNetwork(config);
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            listener.failed(ConnectionErrorCode.COULD_NOT_ADD_NETWORK);
            return;
        }
        wifiManager.reconnect();
        Handler handler = new Handler(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + timeout;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config.SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
                    listener.success();
                } else if (SystemClock.uptimeMillis() >= end) {
                    listener.failed(ConnectionErrorCode.TIMEOUT);
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        });
    }
}
