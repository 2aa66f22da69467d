/*
 * Tests AllwinnerCamera against a StandInCamera. The setup resets the device, joins its Wi-Fi,
 * initialises SJCamManager, casts the camera it holds, and registers a Recorder as the camera
 * listener. Every Recorder turns each callback into a string in the shared seen list, so tests
 * check the exact order of events. seenAfter clears the list, runs an action and idles once. The
 * tests cover connection and its time-out, capture and recording ticks, confirmed settings,
 * resolution, the battery scale, file lists, deletion, a missing SD card and a lost connection.
 */
package com.selvitia.camera.allwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.selvitia.camera.CameraWifi;
import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamResponse;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.callback.OnCameraListener;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.core.callback.SJCamResponseListener;
import com.selvitia.camera.model.MediaModel;
import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllwinnerCameraTest {
    /**
     * Shared by every Recorder, so one list shows the order across the camera listener and the
     * per-call listeners.
     */
    private final List<String> seen = new ArrayList<>();
    private StandInCamera device;
    private AllwinnerCamera camera;

    /** Records what the driver tells, in order. */
    private class Recorder<T> implements SJCamResponseListener<T>, OnCameraListener, OnConnectionCameraListener {
        /**
         * Holds the last success value. It stays null when no success arrives or when success
         * carries null.
         */
        T response;

        public void onResponseSuccess(T r) { response = r; seen.add("ok"); }
        public void onResponseError() { seen.add("error"); }
        public void onCameraModeChange() { seen.add("mode"); }
        public void onCameraResolutionChange() { seen.add("resolution"); }
        public void onCameraLostConnection() { seen.add("lost"); }
        public void onCameraRecordTime(String time) { seen.add(time); }
        public void onCameraBatteryChange(int battery) { seen.add("battery " + battery); }
        public void onCameraEvent(int event, Bundle args) { seen.add("event " + event); }
        public void onConnectionToCameraSuccess(CameraInfoModel info) {
            seen.add("connected " + info.getCameraModel() + " " + info.getFirVersion());
        }
        public void onCannectionToCameraError() { seen.add("connection error"); }
    }

    @Before
    public void onTheCamerasWifi() throws Exception {
        device = StandInCamera.reset();
        CameraWifi.join("192.168.100.1", "CAM-STANDIN");
        SJCamManager.initCamera(RuntimeEnvironment.getApplication());
        camera = (AllwinnerCamera) SJCamManager.getCamera();
        // This Recorder receives the camera-wide callbacks: mode, resolution, battery, events,
        // record time and lost connection.
        camera.setCameraListener(new Recorder<>());
    }

    private void connect() {
        camera.connection(RuntimeEnvironment.getApplication(), new Recorder<>());
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The list is cleared first, so only this action's callbacks count. A copy is returned, so
     * later idles do not change the result.
     */
    private List<String> seenAfter(Runnable action) {
        seen.clear();
        action.run();
        idle(0);
        return new ArrayList<>(seen);
    }

    @Test
    public void connectGivesTheModelAndFirmware() {
        device.setModel("C100");
        connect();
        assertEquals(List.of("connected C100 V1.0.0"), seen);
        // Model C100 makes getCameraModel return 1, and the settings map already holds "0" for
        // 40961 after connecting.
        assertEquals(1, camera.getCameraModel());
        assertEquals("C100", camera.getCameraInfoModel().getCameraModel());
        assertEquals("0", camera.getSCameraInfo().getSettingValue().get("40961"));
    }

    @Test
    public void silentCameraGivesConnectionErrorAfterTheTimeOut() {
        device.setSilent(true);
        connect();
        idle(9000);
        // Nothing arrives by 9 seconds, and exactly one connection error arrives by 10 seconds, so
        // the time-out lies in between.
        assertTrue(seen.isEmpty());
        idle(1000);
        assertEquals(List.of("connection error"), seen);
    }

    @Test
    public void photoAddsAFileAndRecordingTicksEachSecond() {
        connect();
        // Starting a recording gives event 14, a first tick of 00:00:00 and event 1. idle(2000)
        // then adds one tick per second, 00:00:01 and 00:00:02.
        assertEquals(List.of("event 14", "00:00:00", "event 1"), seenAfter(() -> camera.take(true, null)));
        assertTrue(camera.isRecording() && device.isRecording());
        idle(2000);
        assertEquals(List.of("event 14", "00:00:00", "event 1", "00:00:01", "00:00:02"), seen);
        assertEquals(List.of("event 14", "event 2"), seenAfter(() -> camera.take(false, null)));
        assertFalse(camera.isRecording());

        assertEquals(List.of("event 14", "mode", "resolution", "event 15"), seenAfter(() -> camera.changeCameraModel(0, null)));
        assertEquals(0, camera.getCameraModel());
        // In mode 0 a take gives event 4 twice, event 9 follows within 2 seconds, and file numbers
        // continue across types: VID_0001 then IMG_0002.
        assertEquals(List.of("event 14", "event 4", "event 4"), seenAfter(() -> camera.take(true, null)));
        idle(2000);
        assertTrue(seen.contains("event 9"));
        assertEquals(List.of("/mnt/extsd/DCIM/VID_0001.mp4", "/mnt/extsd/DCIM/IMG_0002.jpg"), device.getFiles());
    }

    @Test
    public void settingIsStoredOnlyWhenConfirmedAndZeroesItsSiblings() {
        connect();
        Recorder<SJCamResponse> listener = new Recorder<>();
        // 41028 is set to 1 first so the test can see that confirming 40963 = 2 resets 41028 to 0.
        // The reply order is "ok" and then "mode".
        camera.setting("41028", "1", null);
        idle(0);
        assertEquals(List.of("ok", "mode"), seenAfter(() -> camera.setting("40963", "2", listener)));
        assertEquals(2, camera.getSettingItem("40963").getDefaultId());
        assertEquals("3 min", camera.getSettingItem("40963").getDefaultValue());
        assertEquals(0, camera.getSettingItem("41028").getDefaultId());
        assertEquals(Integer.valueOf(2), device.getSetting(40963));

        // The value "-1" is refused: the response reports no success and the stored id stays 0.
        camera.setting("40979", "-1", listener);
        idle(0);
        assertFalse(((AllwinnerResponse) listener.response).isSuccess());
        assertEquals(0, camera.getSettingItem("40979").getDefaultId());

        // With a silent device, the listener's error arrives within 10 seconds and the stored id
        // is unchanged.
        device.setSilent(true);
        camera.setting("40979", "1", listener);
        idle(10000);
        assertEquals("error", seen.get(seen.size() - 1));
        assertEquals(0, camera.getSettingItem("40979").getDefaultId());
    }

    @Test
    public void resolutionFollowsTheModeAndChangesWhenConfirmed() {
        connect();
        assertEquals("4K 30fps", camera.getCurrentResolutionValue());
        assertEquals(List.of("resolution"), seenAfter(() -> camera.changeResolution(2, null)));
        assertEquals("1080P 60fps", camera.getCurrentResolutionValue());
        assertEquals(Integer.valueOf(2), device.getSetting(40961));
        // Index 9 produces no callback at all, and the resolution label then follows the mode:
        // mode 0 shows 20M.
        assertTrue(seenAfter(() -> camera.changeResolution(9, null)).isEmpty());
        camera.changeCameraModel(0, null);
        assertEquals("20M", camera.getCurrentResolutionValue());
    }

    @Test
    public void batteryLevelIsMappedToTheAppsScale() {
        connect();
        // Maps each device level to its expected app value: level 1 gives 4, level 4 gives 1,
        // level 5 gives -1 and level 6 gives 0.
        int[] app = {4, 3, 2, 1, -1, 0};
        for (int level = 1; level <= 6; level++) {
            device.setBattery(level);
            assertEquals(List.of("battery " + app[level - 1]), seenAfter(camera::refreshBatteryStatus));
        }
    }

    @Test
    public void fileListsComeNewestFirstAndADeletedFileIsGone() {
        connect();
        camera.changeCameraModel(0, null);
        // Twelve photos in mode 0 and then one recording in mode 1, which is stopped, so the video
        // takes number 13.
        for (int i = 0; i < 12; i++) camera.take(true, null);
        camera.changeCameraModel(1, null);
        camera.take(true, null);
        idle(0);
        camera.take(false, null);
        idle(0);
        Recorder<List<MediaModel>> photos = new Recorder<>();
        Recorder<List<MediaModel>> videos = new Recorder<>();
        camera.getMediaList(null, SJCamera.MediaType.PHOTO, photos);
        camera.getMediaList(null, SJCamera.MediaType.VIDEO, videos);
        // A single second of idling delivers both list replies.
        idle(1000);
        assertEquals(12, photos.response.size());
        // Newest first: IMG_0012 is at index 0 and IMG_0001 at index 11.
        assertEquals("IMG_0012.jpg", photos.response.get(0).getName());
        assertEquals("IMG_0001.jpg", photos.response.get(11).getName());
        assertEquals("VID_0013.mp4", videos.response.get(0).getName());

        Recorder<SJCamResponse> deleted = new Recorder<>();
        // Deleting the newest video by its path succeeds, leaves 12 of the 13 files and removes
        // VID_0013.
        camera.deleteMediaFile(videos.response.get(0).getPath(), deleted);
        idle(0);
        assertTrue(((AllwinnerResponse) deleted.response).isSuccess());
        assertEquals(12, device.getFiles().size());
        assertFalse(device.getFiles().contains("/mnt/extsd/DCIM/VID_0013.mp4"));
    }

    @Test
    public void emptyCameraGivesNoList() {
        connect();
        seen.clear();
        Recorder<List<MediaModel>> photos = new Recorder<>();
        camera.getMediaList(null, SJCamera.MediaType.PHOTO, photos);
        idle(1000);
        // An empty card reports success with a null list, not an error.
        assertEquals(List.of("ok"), seen);
        assertNull(photos.response);
    }

    @Test
    public void captureModesGiveTheirShutterEvents() {
        connect();
        camera.changeCameraModel(0, null);
        // In mode 0, setting 41048, 41038 or 41036 to 1 changes the events after 14 to 3 and 4, 7
        // and 8, or 3 and 3.
        camera.setting("41048", "1", null);
        idle(0);
        assertEquals(List.of("event 14", "event 3", "event 4"), seenAfter(() -> camera.take(true, null)));
        camera.setting("41038", "1", null);
        idle(0);
        assertEquals(List.of("event 14", "event 7", "event 8"), seenAfter(() -> camera.take(true, null)));
        camera.setting("41036", "1", null);
        idle(0);
        assertEquals(List.of("event 14", "event 3", "event 3"), seenAfter(() -> camera.take(true, null)));
        camera.changeCameraModel(1, null);
        // Back in mode 1 with 40963 set to 1, a recording gives the same events as a plain
        // recording.
        camera.setting("40963", "1", null);
        idle(0);
        assertEquals(List.of("event 14", "00:00:00", "event 1"), seenAfter(() -> camera.take(true, null)));
        assertEquals(List.of("event 14", "event 2"), seenAfter(() -> camera.take(false, null)));
    }

    @Test
    public void noSdCardGivesEvent16() {
        // Without an SD card, a take gives event 16 after event 14 and creates no file.
        device.setSdCard(false);
        connect();
        assertEquals(List.of("event 14", "event 16"), seenAfter(() -> camera.take(true, null)));
        assertTrue(device.getFiles().isEmpty());
    }

    @Test
    public void lostConnectionIsTold() {
        connect();
        // dropConnection on the device gives a single "lost" and no other callback.
        assertEquals(List.of("lost"), seenAfter(device::dropConnection));
    }
}
