/*
 * Connects the phone to a camera over Wi-Fi. A button tap runs connect(), which takes one of three
 * routes: an ICatchPresenter when the Wi-Fi remote IP and the SSID match, a QR-scan or manual-join
 * choice on API 29+ when the phone is not on the camera network, or the SJCamera held by
 * SJCamManager. A QR scan started from WifiBottomPopup comes back in onActivityResult and is
 * parsed into an SSID and password for the popup, whose onWifiConnected retries the connection.
 * Both connection routes report through the OnConnectionCameraListener callbacks here, which
 * dismiss the shared progress dialog and then either open a control screen and finish or show a
 * failure toast.
 */
package com.selvitia.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.SJCameraSettingItem;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.icatch.ICatchPresenter;
import com.selvitia.camera.utils.Console;
import com.selvitia.camera.utils.PreferencesUtils;
import com.selvitia.camera.utils.SJCamTools;
import com.selvitia.camera.utils.ToastUtils;
import com.selvitia.camera.utils.UMEvent;
import com.selvitia.camera.widget.ScanCodeTipsDialog;
import com.selvitia.camera.widget.WifiBottomPopup;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 连接相机
 */
public class CamConnectionActivity extends AppCompatActivity implements View.OnClickListener, OnConnectionCameraListener, EasyPermissions.PermissionCallbacks {
    /**
     * Created on the first connect() and reused after that. It is not cancelable, so the user
     * cannot close it while a connection runs; the success and error callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private List<SJCameraSettingItem> mSettingItems;
    /**
     * These three codes must stay distinct, because onPermissionsGranted, onPermissionsDenied and
     * onActivityResult route on them.
     */
    public static final int RC_EXTERNAL_LOCATION = 361;
    public static final int RC_CAMERA = 368;
    public static final int RC_SCAN_SCAN_DEFAULT_MODE = 369;
    /**
     * Null until showScan runs, so permission and QR results that arrive earlier are dropped.
     */
    private WifiBottomPopup wifiBottomPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_connection);
        ImageView ivBg=findViewById(R.id.iv_bg);
        // The int goes to Glide as the load source, so Glide treats it as a resource id for the
        // background image.
        int cameraModel=SJCamera.getCameraModelConver(this);

        Glide.with(this).load(cameraModel).centerCrop().into(ivBg);

        // Only this view registers the activity as its click listener, so onClick does not need to
        // check which view was tapped.
        findViewById(R.id.btn_connrction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        connect();
    }

    private void connect() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        String ip = SJCamTools.getWifiRemoteIp(this);
        String currentWifiSSID = SJCamTools.getCurrentWifiSSID(this);
        // The ICatch route is checked before the SDK version and needs both conditions: the remote
        // IP is one of two fixed values and the SSID contains "SJ6".
        if (("192.168.101.1".equals(ip) || "192.168.1.1".equals(ip)) && currentWifiSSID.contains("SJ6")) {
            mProgressDialog.show();
            ICatchPresenter iCatchPresenter = new ICatchPresenter(this, this);
            iCatchPresenter.beginConnectCamera(ip, "SJ6PRO_009F71");
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                // When the phone is not on the camera Wi-Fi, a chooser opens: item 0 starts a QR
                // scan and item 1 falls back to the manual Wi-Fi settings prompt.
                if (!SJCamera.isConnectionCamWifi(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(new String[]{getString(R.string.scan_code_connection), getString(R.string.manual_connection)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // When the preference is false or missing, the tips dialog opens
                                // first and the scan popup opens only after the user confirms.
                                boolean tipsShown = PreferencesUtils.getBoolean(CamConnectionActivity.this, "SHOW_SCAN_TIPS", false);
                                if (!tipsShown) {
                                    new XPopup.Builder(CamConnectionActivity.this).asCustom(new ScanCodeTipsDialog(CamConnectionActivity.this).setOnConfirmListener(new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showScan();
                                        }
                                    })).show();
                                } else {
                                    showScan();
                                }
                            } else {
                                onNotConnectionToCameraWifi();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // If no camera is available after init, the method shows a toast and returns
                    // before the progress dialog is shown, so nothing is left to dismiss.
                    SJCamManager.initCamera(this);
                    if (!SJCamManager.hasCamera()) {
                        ToastUtils.show(this, "Oh...");
                        return;
                    }
                    mProgressDialog.show();
                    SJCamera camera = SJCamManager.getCamera();
                    camera.connection(this, this);
                }
            } else {
                // Below API 29 there is no QR option; off the camera network, the user only gets
                // the prompt to open Wi-Fi settings.
                if (SJCamera.isConnectionCamWifi(this)) {
                    SJCamManager.initCamera(this);
                    if (!SJCamManager.hasCamera()) {
                        ToastUtils.show(this, "Oh...");
                        return;
                    }
                    mProgressDialog.show();
                    SJCamera camera = SJCamManager.getCamera();
                    camera.connection(this, this);
                } else {
                    onNotConnectionToCameraWifi();
                }
            }
        }
    }

    private void showScan() {
        // Each call builds a new popup and replaces the field, so permission and scan results
        // reach only the latest popup.
        wifiBottomPopup = new WifiBottomPopup(this);
        wifiBottomPopup.setWifiConnectionListener(new WifiBottomPopup.WifiConnectionListener() {
            @Override
            public void onStartScan() {
                // Limited to QR codes with photo mode off; the result comes back through
                // onActivityResult under RC_SCAN_SCAN_DEFAULT_MODE.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                        .setViewType(1)
                        .setPhotoMode(false).create();
                ScanUtil.startScan(CamConnectionActivity.this, RC_SCAN_SCAN_DEFAULT_MODE, options);
            }

            @Override
            public void onWifiConnected() {
                // The callback's thread is not known here, so the dialog work and the retry are
                // posted to the UI thread.
                CamConnectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.show();
                        String ip = SJCamTools.getWifiRemoteIp(CamConnectionActivity.this);
                        // Unlike connect(), this check uses only the remote IP and ignores the
                        // SSID.
                        if ("192.168.1.1".equals(ip) || "192.168.101.1".equals(ip)) {
                            ICatchPresenter iCatchPresenter = new ICatchPresenter(CamConnectionActivity.this, CamConnectionActivity.this);
                            iCatchPresenter.beginConnectCamera(ip, "SJ6PRO_009F71");
                        } else {
                            // connect re-checks the network and shows the dialog again only when
                            // it connects. If the phone is still not on the camera Wi-Fi on API
                            // 29+, the chooser appears again.
                            mProgressDialog.dismiss();
                            connect();
                        }
                    }
                });
            }
        });
        // The popup cannot be closed with back, an outside tap or a drag, so only its own code can
        // dismiss it.
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).enableDrag(false).asCustom(wifiBottomPopup).show();
    }


    /**
     * Does nothing when no popup has been created yet.
     */
    public void notifyLocationPermission(boolean granted) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyLocationPermission(granted);
        }
    }


    public void notifyCameraPermission(boolean granted) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyCameraPermission(granted);
        }
    }

    private void parseQrCodeResult(Intent data) {
        if (data == null) {
            return;
        }
        // The scan result is read from the "SCAN_RESULT" extra of the returned intent.
        HmsScan scan = data.getParcelableExtra("SCAN_RESULT");
        if (!TextUtils.isEmpty(scan.getOriginalValue())) {
            String wifiInfo = scan.getOriginalValue();
            // QR content is "#"-separated, with the SSID and password in the second and third fields
            if (wifiInfo.contains("#")) {
                // For "A#MyCam#secret" the split gives three fields, so ssid is "MyCam" and pass
                // is "secret". String.split drops trailing empty strings, so "A#MyCam#" gives only
                // two fields and nothing happens. Fields after the third are ignored.
                String[] wifiInfoStr = wifiInfo.split("#");
                String ssid = null;
                String pass = null;
                if (wifiInfoStr.length >= 3) {
                    ssid = wifiInfoStr[1];
                    pass = wifiInfoStr[2];
                }
                if (ssid != null && pass != null) {
                    if (wifiBottomPopup != null) {
                        wifiBottomPopup.connect(ssid, pass, null);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans are ignored.
        if (requestCode == RC_SCAN_SCAN_DEFAULT_MODE) {
            if (resultCode == RESULT_OK) {
                parseQrCodeResult(data);
            }
        }
    }

    public void onNotConnectionToCameraWifi() {
        new AlertDialog.Builder(this).setMessage(R.string.check_wifi).
                setPositiveButton(getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // This action string is the same as Settings.ACTION_WIFI_SETTINGS;
                                // the camera connection is not retried when the user comes back.
                                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                startActivity(intent);
                            }
                        }).
                setNegativeButton(getString(R.string.dialog_cancel), null).show();
    }

    @Override
    public void onConnectionToCameraSuccess(CameraInfoModel cameraInfoModel) {
        // Checked for null because this callback does not create the dialog itself.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The CONNECT_CAMERA flag is written before routing, on both the ICatch and the SJCamera
        // paths.
        PreferencesUtils.putBoolean(this, "CONNECT_CAMERA", true);
        Console.log("相机型号：" + cameraInfoModel.getCameraModel());
        // The model string decides where to go next. "ICatch" opens ICatchControlActivity
        // directly. Any other model is saved as the model in use, handed to SJCamManager and
        // logged as an event. Both branches finish this activity, so pressing back does not return
        // here.
        if (TextUtils.equals("ICatch", cameraInfoModel.getCameraModel())) {
            Intent intent = new Intent(this, ICatchControlActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            SJCamera.setUseCameraModel(this, cameraInfoModel.getCameraModel());
            SJCamManager.jumpToControlActivity(this, cameraInfoModel);
            UMEvent.eventConnCameraSuccess(this, cameraInfoModel.getCameraModel());
            this.finish();
        }
    }

    @Override
    public void onCannectionToCameraError() {
        // Posted to the UI thread so the toast and the dialog dismissal run on the main thread,
        // whatever thread reports the error.
        CamConnectionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(CamConnectionActivity.this, R.string.conn_cam_fail);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this lets EasyPermissions call onPermissionsGranted or onPermissionsDenied with
        // the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location and camera codes are routed to the popup; any other code is ignored.
        if (requestCode == RC_EXTERNAL_LOCATION) {
            notifyLocationPermission(true);
        } else if (requestCode == RC_CAMERA) {
            notifyCameraPermission(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial is forwarded as false, so the popup can react to refused location or camera
        // permission in the same way it reacts to a grant.
        if (requestCode == RC_EXTERNAL_LOCATION) {
            notifyLocationPermission(false);

        } else if (requestCode == RC_CAMERA) {
            notifyCameraPermission(false);
        }
    }
}
