/*
 * Drives WifiHelper.connectWifi through Robolectric's shadow ConnectivityManager and WifiManager,
 * and checks which callback it reports. Each test resets the singleton, starts a connection to
 * CAM01 and takes the network callback that was registered. joined then fakes the joined SSID and
 * makes a network available. The callback's calls are written into result, so each test checks the
 * exact text.
 */
package com.selvitia.camera.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.selvitia.camera.CameraWifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every callback call appends here, so a second report would show up in the asserted text.
     */
    private final StringBuilder result = new StringBuilder();
    private final WifiHelper.ConnectionCallBack callBack = new WifiHelper.ConnectionCallBack() {
        @Override
        public void onConnectSuccess(String ssid, String password, String bssid) {
            result.append("success ").append(ssid);
        }

        @Override
        public void onConnectFail() {
            result.append("fail");
        }
    };
    private ConnectivityManager.NetworkCallback request;

    @Before
    public void connect() throws Exception {
        // The singleton keeps the context of the application it was built in; each test has its own.
        Field field = WifiHelper.class.getDeclaredField("helper");
        field.setAccessible(true);
        field.set(null, null);
        WifiHelper.getInstance(context).connectWifi("CAM01", "12345678", null, callBack,
                new Handler(Looper.getMainLooper()));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first network callback registered with the shadow, the one connectWifi
        // requested. Calling it stands in for the system's answers.
        request = shadowOf(cm).getNetworkCallbacks().iterator().next();
    }

    private void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The test expects WifiHelper to keep this network with id 7.
        request.onAvailable(CameraWifi.wifiNetwork(7));
        // Two seconds of main-looper time let the helper's posted work and the callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void matchingNetworkConnects() {
        joined("CAM01");
        assertEquals("success CAM01", result.toString());
        assertEquals(7, WifiHelper.getInstance(context).getWifiNetwork().getNetId());
    }

    @Test
    public void otherSsidFails() {
        joined("HOME");
        // The network comes up, but the joined SSID HOME differs from CAM01, so failure is
        // reported.
        assertEquals("fail", result.toString());
    }

    @Test
    public void unavailableNetworkFails() {
        request.onUnavailable();
        assertEquals("fail", result.toString());
    }
}
