/*
 * Joins the phone to a given Wi-Fi network and binds this app process to it. A process-wide
 * singleton remembers the joined network and the last scan results. connectWifi picks a path by OS
 * level. On Android 10 and later it registers a suggestion and issues a NetworkRequest;
 * onAvailable then schedules a ConnectResultRunnable on the caller's Handler, which checks the
 * SSID and binds. On older systems the WifiUtils library connects, and its success listener finds
 * the Wi-Fi network and binds. Both paths report to ConnectionCallBack. bindProcessToWifi and
 * bindProcessToMobile do nothing until a connect has stored the network each one checks.
 */
package com.selvitia.camera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Handler;

import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {

    /**
     * Milliseconds, shared by both connect paths. On the Android 10+ path, once it expires without
     * a match, onUnavailable fires and the caller gets onConnectFail.
     */
    private final static int TIMEOUT = 25000;
    private final Context context;
    private final WifiManager wifiManager;
    /**
     * volatile so that, with the double-checked lock in getInstance, no thread can see a partly
     * constructed instance.
     */
    private static volatile WifiHelper helper;
    /**
     * Returned by reference from getScanResults, so holders of that list see later updates made in
     * place by updateScanResult.
     */
    private final List<ScanResult> scanResults = new ArrayList<>();

    //mobile network
    private Network mobileNetwork;
    /**
     * Null until a connect succeeds; set by the pre-Q success listener or by
     * ConnectResultRunnable.
     */
    private Network wifiNetwork;

    private final ConnectivityManager connectivityManager;

    private Handler mHandler;

    /**
     * Both system services come from the application context, so they do not depend on the
     * lifetime of the passed Context.
     */
    private WifiHelper(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the Context from the first successful call is kept; later arguments are ignored. Any
     * exception during construction is swallowed, and then the method returns null.
     */
    public static WifiHelper getInstance(Context context) {
        try {
            if (helper == null) {
                synchronized (WifiHelper.class) {
                    if (helper == null) {
                        helper = new WifiHelper(context);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return helper;
    }

    /**
     * An empty list leaves the previous results in place, so a scan that found nothing keeps the
     * last known networks. A null list throws NullPointerException at size().
     */
    public void updateScanResult(List<ScanResult> mScanResults) {
        if (mScanResults.size() == 0) {
            return;
        }
        scanResults.clear();
        scanResults.addAll(mScanResults);
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    public Network getWifiNetwork() {
        return wifiNetwork;
    }

    /**
     * Routes the process's network traffic over the stored Wi-Fi network. It is a no-op until a
     * connect has set wifiNetwork.
     */
    public void bindProcessToWifi() {
        if (wifiNetwork != null) {
            connectivityManager.bindProcessToNetwork(wifiNetwork);
        }
    }

    /**
     * Passing null clears the process binding, so traffic falls back to the system default
     * network. This happens only once mobileNetwork has been recorded by ConnectResultRunnable.
     */
    public void bindProcessToMobile() {
        if (mobileNetwork != null) {
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * Clears the binding unconditionally, unlike bindProcessToMobile.
     */
    public void unBindProcessNetwork() {
        connectivityManager.bindProcessToNetwork(null);
    }


    public void connectWifi(String ssid, String password, String bssid, ConnectionCallBack callBack, Handler h) {
        this.mHandler = h;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The return status of addNetworkSuggestions is not checked; the connection itself is
            // driven by the NetworkRequest below.
            WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder().setSsid(ssid).setWpa2Passphrase(password).build();
            List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();
            suggestionList.add(suggestion);
            wifiManager.addNetworkSuggestions(suggestionList);


            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            // With a null bssid the specifier matches by SSID alone. A malformed MAC string makes
            // MacAddress.fromString throw before any request is made.
            if (bssid != null) {
                builder.setBssid(MacAddress.fromString(bssid));
            }

            WifiNetworkSpecifier specifier = builder.setSsid(ssid).setWpa2Passphrase(password).build();

            // Requires Wi-Fi transport plus the trusted and not-restricted capabilities, and
            // matches only the specifier. On these OS levels the system asks the user to approve
            // the network.
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).setNetworkSpecifier(specifier).build();
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Waits 2000 ms before checking, so that WifiManager's connection info has
                    // time to report the new SSID. The check runs on handler h.
                    h.postDelayed(new ConnectResultRunnable(ssid, password, network, wifiManager, connectivityManager, this, callBack), 2000);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Also reached when the user rejects the system dialog, not only on timeout.
                    callBack.onConnectFail();
                }
            }, h, TIMEOUT);
        } else {
            // Pre-Android-10 path: the library joins the network and calls success or failed.
            WifiUtils.withContext(context.getApplicationContext()).connectWith(ssid, password).setTimeout(TIMEOUT).onConnectionResult(new ConnectionSuccessListener() {
                @Override
                public void success() {
                    Network[] allNetworks = connectivityManager.getAllNetworks();
                    // If several networks report Wi-Fi type, the last one in the array is kept.
                    for (Network allNetwork : allNetworks) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(allNetwork);
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                            wifiNetwork = allNetwork;
                        }
                    }
                    // The bssid passed back here is the caller's argument, possibly null, not one
                    // read from the system as on the other path.
                    if (connectivityManager.bindProcessToNetwork(wifiNetwork)) {
                        callBack.onConnectSuccess(ssid, password, bssid);
                    } else {
                        callBack.onConnectFail();
                    }
                }

                @Override
                public void failed(ConnectionErrorCode errorCode) {
                    callBack.onConnectFail();
                }
            }).start();
        }
    }


    /**
     * Non-static inner class, so run() can write the outer wifiNetwork and mobileNetwork fields.
     */
    class ConnectResultRunnable implements Runnable {
        private final String ssid;
        private final String password;
        private final Network network;
        private final WifiManager wifiManager;
        private final ConnectivityManager connectivityManager;
        private final ConnectivityManager.NetworkCallback networkCallback;
        private final ConnectionCallBack connectionCallBack;


        ConnectResultRunnable(String ssid, String password, Network network, WifiManager wifiManager, ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback, ConnectionCallBack connectionCallBack) {
            this.ssid = ssid;
            this.password = password;
            this.network = network;
            this.wifiManager = wifiManager;
            this.connectivityManager = connectivityManager;
            this.networkCallback = networkCallback;
            this.connectionCallBack = connectionCallBack;
        }

        @Override
        public void run() {
            // getSSID wraps a readable SSID in double quotes, hence the quoted comparison below.
            // For example, ssid CAM01 must equal "CAM01" including the quotes, or the attempt
            // fails.
            String result = wifiManager.getConnectionInfo().getSSID();
            Console.log("WIFI SSID = " + result);

            if (!result.equals("\"" + ssid + "\"")) {
                // The request for the wrong network is released; a joined one keeps its request.
                connectivityManager.unregisterNetworkCallback(networkCallback);
                connectionCallBack.onConnectFail();
                return;
            }

            // This path reports the BSSID actually joined, read from the current connection info.
            String bssid = wifiManager.getConnectionInfo().getBSSID();
            wifiNetwork = network;
            NetworkInfo mNetworkInfo;
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // mobileNetwork becomes non-null only when some network reports mobile type; that is
            // the condition bindProcessToMobile checks.
            for (Network allNetwork : allNetworks) {
                mNetworkInfo = connectivityManager.getNetworkInfo(allNetwork);
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE || mNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    mobileNetwork = network;
                }
            }

            // bindProcessToNetwork returns false when binding is refused, and that becomes
            // onConnectFail even though the SSID matched.
            if (connectivityManager.bindProcessToNetwork(wifiNetwork)) {
                connectionCallBack.onConnectSuccess(ssid, password, bssid);
            } else {
                connectionCallBack.onConnectFail();
            }
        }
    }

    /**
     * On the Android 10+ path these calls run on the Handler passed to connectWifi.
     */
    public interface ConnectionCallBack {
        void onConnectSuccess(String ssid, String password, String bssid);

        void onConnectFail();
    }


}
