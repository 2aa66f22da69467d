/*
 * Robolectric tests of CamConnectionActivity, checking which screen it opens for the joined
 * network and the camera found there. Each test resets the StandInCamera and clears WifiHelper's
 * static helper. open() joins a network through CameraWifi.join and creates the activity.
 * connect() presses the connect button and returns the class of the next started activity. Dialogs
 * are reached through ShadowDialog's latest dialog, and the Wi-Fi popup's fields through
 * reflection.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.utils.PreferencesUtils;
import com.selvitia.camera.utils.WifiHelper;
import com.selvitia.camera.widget.WifiBottomPopup;
import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import icatchsdk.ICatchDevice;

@RunWith(RobolectricTestRunner.class)
public class CamConnectionActivityTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private StandInCamera device;
    private CamConnectionActivity screen;

    @Before
    public void newCamera() {
        device = StandInCamera.reset();
        // Clearing the static field makes each test build its own helper.
        ReflectionHelpers.setStaticField(WifiHelper.class, "helper", null);
    }

    private void open(String peer, String ssid) {
        CameraWifi.join(peer, ssid);
        screen = Robolectric.buildActivity(CamConnectionActivity.class).setup().get();
    }

    private String connect() {
        screen.findViewById(R.id.btn_connrction).performClick();
        idle(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // This is null when no activity was started, as in the failure and unknown-network cases.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void chooseFromList(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle(0);
    }

    private void permissions(int requestCode, String[] perms, int result) {
        // Only a grant is recorded in the application, and a denial leaves the permissions as they
        // were. Every permission in the request gets the same result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, result);
        screen.onRequestPermissionsResult(requestCode, perms, results);
        idle(0);
    }

    @Test
    public void opensWithTheLastUsedCamerasBackground() {
        // Before any model is stored, the default background is used. Storing C100_PLUS switches
        // it to the C100 background.
        assertEquals(R.mipmap.conn_bg_default, SJCamera.getCameraModelConver(RuntimeEnvironment.getApplication()));
        SJCamera.setUseCameraModel(RuntimeEnvironment.getApplication(), "C100_PLUS");
        open("10.0.0.1", "HOME");
        assertEquals(R.mipmap.conn_bg_c100, SJCamera.getCameraModelConver(screen));
        // The drawable appears some time after setup. The loop allows up to 20 rounds of idle(100)
        // plus a real 50 ms sleep before asserting.
        for (int i = 0; i < 20 && ((ImageView) screen.findViewById(R.id.iv_bg)).getDrawable() == null; i++) {
            idle(100);
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_bg)).getDrawable());
    }

    @Test
    public void connectOpensTheControlScreenOfTheModel() {
        open("192.168.100.1", "CAM-STANDIN");
        // The default device opens the Allwinner control screen, and the connection screen
        // finishes.
        assertEquals(AllCamControlActivityNew.class.getName(), connect());
        assertTrue(screen.isFinishing());
        device = StandInCamera.reset();
        // After a reset with model C100, the C100 screen opens, and the background follows the
        // connected model.
        device.setModel("C100");
        open("192.168.100.1", "CAM-STANDIN");
        assertEquals(CamControlC100Activity.class.getName(), connect());
        assertEquals(R.mipmap.conn_bg_c100, SJCamera.getCameraModelConver(screen));
    }

    @Test
    public void silentCameraGivesTheFailedToast() {
        // A device that does not answer leaves the progress dialog up until idle(10000). Then the
        // failure toast shows and the dialog closes.
        device.setSilent(true);
        open("192.168.100.1", "CAM-STANDIN");
        connect();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(10000);
        assertEquals("Connection to the camera failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void networkWithNoKnownCameraSaysOh() {
        // A network with no known camera ends with the Oh... toast.
        open("192.168.42.1", "AMBA");
        connect();
        assertEquals("Oh...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sj6NetworkOpensTheICatchScreen() {
        // ICatchDevice is reset as well, because the SJ6PRO network opens ICatchControlActivity.
        ICatchDevice.reset();
        open("192.168.1.1", "SJ6PRO_009F71");
        assertEquals(ICatchControlActivity.class.getName(), connect());
    }

    @Test
    public void manualChoiceOpensTheWifiSettings() {
        // On a network without a camera, connect offers a list. Item 1 followed by the positive
        // button opens the system Wi-Fi settings.
        open("10.0.0.1", "HOME");
        connect();
        chooseFromList(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void scannedWifiIsJoinedAndConnected() {
        open("10.0.0.1", "HOME");
        connect();
        // Item 0 shows the scan tips first. Confirming them stores SHOW_SCAN_TIPS and opens the
        // popup that has tv_status.
        chooseFromList(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle(0);
        assertTrue(PreferencesUtils.getBoolean(screen, "SHOW_SCAN_TIPS", false));
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView status = popup.findViewById(R.id.tv_status);
        // Location is asked for before the camera permission. A denial only updates the status
        // text, and the scanner starts once both are granted.
        permissions(CamConnectionActivity.RC_EXTERNAL_LOCATION, LOCATION, PackageManager.PERMISSION_DENIED);
        assertEquals("Joining the camera's Wi-Fi needs the location permission", status.getText().toString());
        permissions(CamConnectionActivity.RC_EXTERNAL_LOCATION, LOCATION, PackageManager.PERMISSION_GRANTED);
        permissions(CamConnectionActivity.RC_CAMERA, new String[]{Manifest.permission.CAMERA}, PackageManager.PERMISSION_GRANTED);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanKitActivity.class.getName(), scan.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Results with fewer than three #-separated fields register no network callback. The
        // three-field result names MyCam and starts joining it.
        for (String ignored : new String[]{"MyCam", "X#MyCam"}) {
            shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(ignored)));
            assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        }
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("X#MyCam#12345678")));
        assertEquals("Joining MyCam…", status.getText().toString());
        // The MyCam network is joined and the pending callback is told it is available. After
        // idle(2000) the popup closes and the control screen opens.
        CameraWifi.join("192.168.100.1", "MyCam");
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(CameraWifi.wifiNetwork(5));
        idle(2000);
        assertFalse(popup.isShowing());
        assertEquals(AllCamControlActivityNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinedWifiWithNoCameraClosesTheProgress() {
        // With the tips already marked as shown, item 0 goes straight to the Wi-Fi popup.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_SCAN_TIPS", true);
        open("10.0.0.1", "HOME");
        connect();
        chooseFromList(0);
        CameraWifi.join("192.168.42.1", "MyCam");
        WifiBottomPopup popup = ReflectionHelpers.getField(screen, "wifiBottomPopup");
        // The popup's listener is called directly to report a finished join. No camera is found,
        // so the toast shows and the progress dialog closes.
        ReflectionHelpers.<WifiBottomPopup.WifiConnectionListener>getField(popup, "listener").onWifiConnected();
        idle(0);
        assertEquals("Oh...", ShadowToast.getTextOfLatestToast());
        assertFalse(ReflectionHelpers.<Dialog>getField(screen, "mProgressDialog").isShowing());
    }

    @Test
    public void tipsAreShownOnlyOnce() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_SCAN_TIPS", true);
        open("10.0.0.1", "HOME");
        connect();
        chooseFromList(0);
        // With the flag set, the latest dialog is the Wi-Fi popup, recognised by its tv_status
        // view, rather than the tips.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_status));
    }
}
