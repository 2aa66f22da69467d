/*
 * Checks JFCamera's model and firmware rules, its camera-type detection from the Wi-Fi gateway
 * address and its video marks, under Robolectric. Each test gets a new JFCamera singleton from
 * newCamera. Before the rule getters are asked, connect installs a CameraInfoModel holding a
 * model, a firmware string and a build date. The Wi-Fi test drives type detection through the DHCP
 * info of the shadowed WifiManager. The mark test writes real files in a temporary folder.
 */
package com.selvitia.camera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.selvitia.camera.core.CameraInfoModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class JFCameraTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private JFCamera camera;

    @Before
    public void newCamera() throws Exception {
        // The singleton keeps the context of the application it was built in; each test has its own.
        Field field = JFCamera.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        // The field is static, so the target object is null. Clearing the field makes the
        // getCamera call below build a new instance.
        field.set(null, null);
        camera = JFCamera.getCamera();
    }

    /**
     * Each call replaces the camera's info, so one test can step through several models and
     * firmware strings. A null date passes no build date.
     */
    private void connect(String model, String version, String date) {
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel(model);
        info.setFirVersion(version);
        info.setData(date);
        camera.setCameraInfoModel(info);
    }

    @Test
    public void modelRulesWithoutCameraInfoAreAllFalse() {
        assertFalse(camera.isNewUi());
        assertFalse(camera.isSupportZoom());
        assertFalse(camera.isNewSJ8_PLUS());
        assertFalse(camera.isVrCamera());
        assertEquals("", camera.getCameraVersion());
    }

    @Test
    public void newUiAndZoomFollowModelAndFirmware() {
        // On this model, firmware V1.3.0 already gives the new UI, but zoom needs v1.3.1, and
        // v1.2.9 gives neither. An upper-case V is accepted as well as a lower-case one.
        connect("SJCAMSJ8PRO", "V1.3.0", null);
        assertTrue(camera.isNewUi());
        assertFalse(camera.isSupportZoom());
        connect("SJCAMSJ8PRO", "v1.3.1", null);
        assertTrue(camera.isSupportZoom());
        connect("SJCAMSJ8PRO", "v1.2.9", null);
        assertFalse(camera.isNewUi());
        // C100 gets the new UI at v1.0.0 but no zoom. X-C300 has zoom at the same firmware. An
        // unknown model gets no new UI even at v9.9.9.
        connect("C100", "v1.0.0", null);
        assertTrue(camera.isNewUi());
        assertFalse(camera.isSupportZoom());
        connect("X-C300", "v1.0.0", null);
        assertTrue(camera.isSupportZoom());
        connect("UNKNOWN", "v9.9.9", null);
        assertFalse(camera.isNewUi());
    }

    @Test
    public void sj8PlusNeedsNewerFirmwareOrTheExactBuildDate() {
        // On 683-SJ8+, firmware v1.0.9 alone passes the new-SJ8+ rule, and that also brings zoom.
        // v1.0.8 passes only with the build date written exactly as "May  8 2019", with both
        // spaces. v1.0.7 fails even with that date.
        connect("683-SJ8+", "v1.0.9", null);
        assertTrue(camera.isNewSJ8_PLUS());
        assertTrue(camera.isSupportZoom());
        connect("683-SJ8+", "V1.0.8", "May  8 2019");
        assertTrue(camera.isNewSJ8_PLUS());
        connect("683-SJ8+", "v1.0.8", "May 8 2019");
        assertFalse(camera.isNewSJ8_PLUS());
        assertFalse(JFCamera.isNewSJ8_PLUS("683-SJ8+", "v1.0.7", "May  8 2019"));
        assertTrue(JFCamera.isNewSJ8_PLUS("683-SJ8+", "v1.0.8", "May  8 2019"));
    }

    @Test
    public void sj6NeedsFirmwareAfterV155S() {
        assertTrue(JFCamera.isNewSJ6("660-SJ6_206V01_IPS", "v1.5.6"));
        assertFalse(JFCamera.isNewSJ6("660-SJ6_206V01_IPS", "v1.5.5"));
        // The S suffix is not read as newer: V1.5.5S fails just like v1.5.5. A model other than
        // this SJ6 fails whatever its firmware.
        assertFalse(JFCamera.isNewSJ6("660-SJ6_206V01_IPS", "V1.5.5S"));
        assertFalse(JFCamera.isNewSJ6("SJ4000", "v9.0.0"));
        connect("660-SJ6_206V01_IPS", "v1.5.6", null);
        // A camera that passes the new-SJ6 rule also reports the new UI.
        assertTrue(camera.isNewUi());
    }

    @Test
    public void cameraTypeComesFromTheWifiPeerAddress() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        int[][] cases = {{42, 1, JFCamera.Type.AMB}, {1, 254, JFCamera.Type.LY},
                {100, 1, JFCamera.Type.ALLWINNER}, {43, 1, JFCamera.Type.NOT}};
        for (int[] c : cases) {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 192 | 168 << 8 | c[0] << 16 | c[1] << 24;
            shadowOf(wifi).setDhcpInfo(dhcp);
            assertEquals(c[2], camera.getType());
            // The camera counts as connected exactly when its type is something other than NOT.
            assertEquals(c[2] != JFCamera.Type.NOT, camera.isConnection());
        }
        // With Wi-Fi off, the camera is not connected and getCamType gives NOT, even though DHCP
        // info was set last.
        wifi.setWifiEnabled(false);
        assertFalse(camera.isConnection());
        assertEquals(JFCamera.Type.NOT, camera.getCamType());
    }

    @Test
    public void theLastVideoMarkWins() throws IOException {
        File video = folder.newFile("v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("frames".getBytes());
        }
        String path = video.getPath();
        assertFalse(JFCamera.isSJ360Video(path));
        // The mark is read back from the file at the path. Marking the file as A50 afterwards
        // clears the SJ360 mark, so only the last mark counts.
        JFCamera.markVideo(path);
        assertTrue(JFCamera.isSJ360Video(path));
        assertFalse(JFCamera.isA50Video(path));
        JFCamera.markVideoA50(path);
        assertTrue(JFCamera.isA50Video(path));
        assertFalse(JFCamera.isSJ360Video(path));

        File tiny = folder.newFile("t.mp4");
        try (FileOutputStream out = new FileOutputStream(tiny)) {
            out.write("SJ3".getBytes());
        }
        // A three-byte file and a path with no file both read as unmarked, and neither throws.
        assertFalse(JFCamera.isSJ360Video(tiny.getPath()));
        assertFalse(JFCamera.isSJ360Video(new File(folder.getRoot(), "none").getPath()));
    }
}
