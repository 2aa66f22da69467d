/*
 * A bottom popup that takes the user to the camera's Wi-Fi. Each time it opens, and on each scan
 * tap, it checks location and then camera permission, and requests the first one missing through
 * EasyPermissions with the activity's request codes. The activity returns the results through the
 * notify methods, which either run the check again or show the permission that is lacking. When
 * both are granted the listener starts the QR scan. The scanned network goes to connect, which
 * closes the popup on success.
 */
package com.selvitia.camera.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.selvitia.camera.CamConnectionActivity;
import com.selvitia.camera.R;
import com.selvitia.camera.utils.WifiHelper;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Joins the camera's Wi-Fi from its QR code: asks for the location and camera permissions, then
 * starts the scan; the scanned network is joined with WifiHelper.
 */
public class WifiBottomPopup extends BottomPopupView {
    /**
     * Both location permissions are checked together; hasPermissions is true only when all are
     * granted.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private WifiConnectionListener listener;
    private TextView mTvStatus;

    public interface WifiConnectionListener {
        void onStartScan();

        void onWifiConnected();
    }

    public WifiBottomPopup(Context context) {
        super(context);
    }

    public void setWifiConnectionListener(WifiConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_wifi;
    }

    @Override
    protected void onCreate() {
        mTvStatus = findViewById(R.id.tv_status);
        findViewById(R.id.btn_scan).setOnClickListener(v -> askPermissions());
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        askPermissions();
    }

    /**
     * Location first (361), then the camera (368); with both the scan starts.
     */
    private void askPermissions() {
        // The popup must be created with an Activity context, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        if (!EasyPermissions.hasPermissions(activity, LOCATION)) {
            // The result goes to the activity, not here, and the activity must forward it through
            // notifyLocationPermission or notifyCameraPermission for the flow to go on.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.location_permission),
                    CamConnectionActivity.RC_EXTERNAL_LOCATION, LOCATION);
        } else if (!EasyPermissions.hasPermissions(activity, CAMERA)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission),
                    CamConnectionActivity.RC_CAMERA, CAMERA);
        } else {
            // The status is set before the listener call, so the prompt shows even when no
            // listener is set.
            mTvStatus.setText(R.string.scan_the_code);
            if (listener != null) listener.onStartScan();
        }
    }

    public void notifyLocationPermission(boolean granted) {
        if (granted) {
            // Granting runs the whole check again, so the next step is the camera request, or the
            // scan if the camera is already allowed.
            askPermissions();
        } else {
            mTvStatus.setText(R.string.location_permission);
        }
    }

    public void notifyCameraPermission(boolean granted) {
        if (granted) {
            askPermissions();
        } else {
            mTvStatus.setText(R.string.camera_permission);
        }
    }

    /**
     * Joins the network; on success the popup closes and the listener is told.
     */
    public void connect(String ssid, String pass, String bssid) {
        mTvStatus.setText(getContext().getString(R.string.joining_wifi, ssid));
        // A main-looper Handler is passed for the callbacks, which update views.
        WifiHelper.getInstance(getContext()).connectWifi(ssid, pass, bssid, new WifiHelper.ConnectionCallBack() {
            @Override
            public void onConnectSuccess(String ssid, String password, String bssid) {
                // The popup is dismissed before the listener hears of the connection.
                dismiss();
                if (listener != null) listener.onWifiConnected();
            }

            @Override
            public void onConnectFail() {
                // On failure the popup stays open and names the network, so the user can scan
                // again.
                mTvStatus.setText(getContext().getString(R.string.join_wifi_failed, ssid));
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
