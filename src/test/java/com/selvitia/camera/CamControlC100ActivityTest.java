/*
 * Robolectric tests of CamControlC100Activity on a StandInCamera connected through
 * CameraWifi.connectAllwinner with model C100. Setup connects first, keeps SJCamManager's camera,
 * creates and resumes the activity, and runs idle(0). Tests then drive the tabs, shutter, volume
 * keys, camera events, dialogs, touches and menu, and assert on views, the camera's model and the
 * device. The last test checks which control screen SJCamManager opens for two model names.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.medialib.medialist.MediaListActivity;
import com.selvitia.camera.widget.CamBatteryWidget;
import com.selvitia.camera.widget.CamShutterWidget;
import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CamControlC100ActivityTest {
    private StandInCamera device;
    private SJCamera camera;
    private ActivityController<CamControlC100Activity> controller;
    private CamControlC100Activity screen;

    @Before
    public void openOnAConnectedC100() {
        device = CameraWifi.connectAllwinner("C100");
        camera = SJCamManager.getCamera();
        controller = Robolectric.buildActivity(CamControlC100Activity.class).setup();
        screen = controller.get();
        idle(0);
    }

    private <V extends View> V view(int id) {
        return screen.findViewById(id);
    }

    private int shutterLook() {
        // The shutter's look is compared by the mipmap resource its drawable was created from.
        return shadowOf(((CamShutterWidget) view(R.id.iv_take)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsChangeTheModeAndTheShutter() {
        // Record mode starts with shutter_record. The capture tab switches to model 0 and the
        // photo shutter.
        assertEquals(R.mipmap.shutter_record, shutterLook());
        view(R.id.iv_cam_mode_capture).performClick();
        idle(0);
        assertEquals(0, camera.getCameraModel());
        assertEquals(R.mipmap.icon_take_ailable, shutterLook());
        // The timelapse tab changes the model and the shutter with no idle call between the click
        // and the asserts.
        view(R.id.iv_cam_mode_record_timelapse).performClick();
        assertEquals(3, camera.getCameraModel());
        assertEquals(R.mipmap.shutter_record, shutterLook());
    }

    @Test
    public void shutterAndVolumeKeysRecordAndTakePhotos() {
        // After the click and idle(2000), the device is recording, the timer reads 00:00:02 and
        // the shutter shows stop.
        view(R.id.iv_take).performClick();
        idle(0);
        idle(2000);
        assertTrue(device.isRecording());
        assertEquals(View.VISIBLE, view(R.id.tv_recordtime).getVisibility());
        assertEquals("00:00:02", ((TextView) view(R.id.tv_recordtime)).getText().toString());
        assertEquals(R.mipmap.shutter_stop, shutterLook());
        // Volume up acts as the shutter here, so it stops the recording and hides the timer.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle(0);
        assertFalse(device.isRecording());
        assertEquals(View.GONE, view(R.id.tv_recordtime).getVisibility());

        view(R.id.iv_cam_mode_capture).performClick();
        idle(0);
        // In capture mode, volume down takes a photo, which makes two files together with the
        // earlier video, and jftab is enabled again.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(0);
        assertEquals(2, device.getFiles().size());
        assertTrue(view(R.id.jftab).isEnabled());
    }

    @Test
    public void cameraEventsUpdateTheScreen() {
        // Each event code is followed by the effect it must have. 12 and 13 change the remote
        // settings view and the shutter in opposite ways, and 14 and 15 do the same for the media
        // library.
        screen.onCameraEvent(16, null);
        assertEquals("Check the camera's SD card", ShadowToast.getTextOfLatestToast());
        screen.onCameraEvent(11, null);
        assertEquals("The camera's storage is full", ShadowToast.getTextOfLatestToast());
        screen.onCameraEvent(12, null);
        assertEquals(View.VISIBLE, view(R.id.iv_remote_cam_setting).getVisibility());
        assertFalse(view(R.id.iv_take).isEnabled());
        screen.onCameraEvent(13, null);
        assertEquals(View.GONE, view(R.id.iv_remote_cam_setting).getVisibility());
        assertTrue(view(R.id.iv_take).isEnabled());
        screen.onCameraEvent(14, null);
        assertFalse(view(R.id.iv_medialib).isEnabled());
        screen.onCameraEvent(15, null);
        assertTrue(view(R.id.iv_medialib).isEnabled());
    }

    @Test
    public void resolutionDialogChangesTheResolution() {
        view(R.id.iv_resulotion_menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle(0);
        assertEquals(Integer.valueOf(2), device.getSetting(40961));
        assertEquals("1080P 60fps", ((TextView) view(R.id.tv_size)).getText().toString());
    }

    @Test
    public void shutdownAsksSendsAndCloses() {
        view(R.id.iv_shutdown).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(device.isConnected());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mediaLibraryAndSettingsOpen() {
        view(R.id.iv_medialib).performClick();
        assertEquals(MediaListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Toolbar toolbar = view(R.id.toolbar);
        // The settings item is passed straight to onMenuItemClick, so the toolbar menu never has
        // to be shown.
        screen.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_cam_settings));
        assertEquals(CamSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryReportsSetTheLevel() {
        // A report of 3 ends as drawable level 2 after idle(15000).
        device.setBattery(3);
        idle(15000);
        assertEquals(2, ((CamBatteryWidget) view(R.id.iv_battery)).getDrawable().getLevel());
    }

    @Test
    public void landscapeTapHidesAndShowsTheBars() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(100);
        View control = view(R.id.rl_control);
        // The tap lands halfway between the toolbar's bottom and the control area's top, so it
        // hits neither bar. The first tap hides both bars, and the second shows them again.
        float y = (view(R.id.toolbar).getBottom() + control.getTop()) / 2f;
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            // MotionEvent.obtain takes the down time, event time, action, x, y and meta state.
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
            assertEquals(visibility, view(R.id.toolbar).getVisibility());
            assertEquals(visibility, control.getVisibility());
        }
    }

    @Test
    public void verticalModeSwitchesThePreviewAndBack() {
        int top = view(R.id.ll_preview_area).getPaddingTop();
        view(R.id.iv_cam_mode_vertical).performClick();
        // Vertical mode (model 11) removes the preview's top padding and sets video_layout's
        // height to -1, the value of MATCH_PARENT.
        assertEquals(11, camera.getCameraModel());
        assertEquals(0, view(R.id.ll_preview_area).getPaddingTop());
        assertEquals(-1, view(R.id.video_layout).getLayoutParams().height);
        // Going back to the record tab restores the padding and a positive fixed height.
        view(R.id.iv_cam_mode_record).performClick();
        assertEquals(top, view(R.id.ll_preview_area).getPaddingTop());
        assertTrue(view(R.id.video_layout).getLayoutParams().height > 0);
        // The same when the camera reports leaving the vertical mode.
        view(R.id.iv_cam_mode_vertical).performClick();
        // Here the camera changes its own model and event 10 is reported, which must restore the
        // layout in the same way.
        camera.changeCameraModel(1, null);
        screen.onCameraEvent(10, null);
        assertEquals(top, view(R.id.ll_preview_area).getPaddingTop());
        assertTrue(view(R.id.video_layout).getLayoutParams().height > 0);
    }

    @Test
    public void c100FamilyOpensThisScreenAndOtherModelsTheAllwinnerOne() {
        CameraInfoModel info = new CameraInfoModel();
        info.setCameraModel("C100_PLUS_4653");
        // C100_PLUS_4653 opens this screen, while V536-CDR opens AllCamControlActivityNew.
        SJCamManager.jumpToControlActivity(screen, info);
        assertEquals(CamControlC100Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        info.setCameraModel("V536-CDR");
        SJCamManager.jumpToControlActivity(screen, info);
        assertEquals(AllCamControlActivityNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
