/*
 * Robolectric tests of AllCamControlActivityNew against a StandInCamera attached through
 * CameraWifi.connectAllwinner. Each test starts from the same setup: the device is connected,
 * SJCamManager's camera is kept, the activity is created and resumed, and idle(0) runs once. Tests
 * then click views, call idle with a length, and assert on views, on the camera's model and on the
 * device's settings, files and streaming state. The resolution and parameter popups are reached
 * through the activity's popWnd and popWnd2 fields, read by reflection.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.adapter.AllWinCamModelPickerAdapter;
import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.amba.add.MFEvent;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.medialib.medialist.MediaListActivity;
import com.softwinner.un.tool.util.StandInCamera;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllCamControlActivityNewTest {
    private StandInCamera device;
    private SJCamera camera;
    private ActivityController<AllCamControlActivityNew> controller;
    private AllCamControlActivityNew screen;

    @Before
    public void openOnAConnectedCamera() {
        // Connecting comes first, so the activity is created while SJCamManager already holds the
        // camera.
        device = CameraWifi.connectAllwinner(null);
        camera = SJCamManager.getCamera();
        controller = Robolectric.buildActivity(AllCamControlActivityNew.class).setup();
        screen = controller.get();
        idle(0);
    }

    private <V extends View> V view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The labels of the picker's modes, and the selected one in brackets. */
    private List<String> modes() {
        RecyclerView picker = view(R.id.model_picker);
        AllWinCamModelPickerAdapter adapter = (AllWinCamModelPickerAdapter) picker.getAdapter();
        List<String> modes = new ArrayList<>();
        // One label per adapter item, including items that are off screen. With mode 1 selected
        // among 1, 3, 4 and 8, the result reads [1], 3, 4, 8.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            modes.add(adapter.getModels().get(i).isSelected() ? "[" + adapter.getModels().get(i).getModel() + "]"
                    : String.valueOf(adapter.getModels().get(i).getModel()));
        }
        return modes;
    }

    private void tapRow(PopupWindow popup, int row) {
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler);
        // A RecyclerView creates its rows only during layout, so the popup's list is measured and
        // laid out at 500 × 2000 first. Because that fresh layout starts at the top, child index
        // row is the row-th entry.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        list.getChildAt(row).performClick();
        // The click's effect on the device is run before the caller asserts.
        idle(0);
    }

    @Test
    public void showsTheModeAndLoadsWhileTheStreamIsOff() {
        // Mode 1 is selected at start, the device is already streaming, and the loading indicator
        // is hidden.
        assertEquals(List.of("[1]", "3", "4", "8"), modes());
        assertEquals(View.GONE, view(R.id.pb_loading).getVisibility());
        assertTrue(device.isStreaming());
        // Pausing shows the loading indicator, and resuming hides it again.
        controller.pause();
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.pb_loading).getVisibility());
        controller.resume();
        idle(0);
        assertEquals(View.GONE, view(R.id.pb_loading).getVisibility());
        assertEquals("4K 30fps", text(R.id.tv_resolution));
    }

    @Test
    public void toggleSwitchesToThePhotoModes() {
        // iv_unavailable works as the mode toggle: one click swaps the picker to modes 0, 5, 6 and
        // 7 and selects mode 0.
        view(R.id.iv_unavailable).performClick();
        idle(0);
        assertEquals(List.of("[0]", "5", "6", "7"), modes());
        assertEquals(0, camera.getCameraModel());
        assertTrue(view(R.id.iv_unavailable).isSelected());
    }

    @Test
    public void scrollingToASubModeTurnsItOnAndShowsItsValue() {
        RecyclerView picker = view(R.id.model_picker);
        // Clicking the last attached picker item and then idle(2000) selects mode 4. This writes 1
        // to 41028 and 0 to 40963 on the device and shows the parameter label as 1s.
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        idle(2000);
        assertEquals(4, camera.getCameraModel());
        assertEquals(Integer.valueOf(1), device.getSetting(41028));
        assertEquals(Integer.valueOf(0), device.getSetting(40963));
        assertEquals(View.VISIBLE, view(R.id.tv_parameter).getVisibility());
        assertEquals("1s", text(R.id.tv_parameter));

        view(R.id.tv_resolution).performClick();
        ((PopupWindow) ReflectionHelpers.getField(screen, "popWnd")).dismiss();
        view(R.id.tv_parameter).performClick();
        // Row 2 of the parameter popup writes 3 to 41028, and the label follows with 5s.
        tapRow(ReflectionHelpers.getField(screen, "popWnd2"), 2);
        assertEquals(Integer.valueOf(3), device.getSetting(41028));
        assertEquals("5s", text(R.id.tv_parameter));
        // Leaving the mode and coming back keeps the picked option.
        view(R.id.iv_unavailable).performClick();
        // Two toggles leave the mode and come back to it. The device keeps 3 rather than returning
        // to 1.
        view(R.id.iv_unavailable).performClick();
        idle(0);
        assertEquals(4, camera.getCameraModel());
        assertEquals(Integer.valueOf(3), device.getSetting(41028));
    }

    @Test
    public void openingInASubModeKeepsTheCamerasOption() {
        // Mode 4 and option 3 are set on the camera before a second activity is built, so this
        // checks that opening in that mode leaves 41028 unchanged.
        camera.changeCameraModel(4, null);
        camera.setting("41028", "3", null);
        idle(0);
        Robolectric.buildActivity(AllCamControlActivityNew.class).setup();
        idle(0);
        assertEquals(Integer.valueOf(3), device.getSetting(41028));
    }

    @Test
    public void loopRecordingWithoutAStoredValueTurnsOn() {
        ((AllwinnerCamera) camera).getSCameraInfo().getSettingValue().remove("40963");
        RecyclerView picker = view(R.id.model_picker);
        picker.getChildAt(1).performClick();
        idle(2000);
        assertEquals(3, camera.getCameraModel());
        assertEquals(Integer.valueOf(1), device.getSetting(40963));
    }

    @Test
    public void opensOnX86WithNoCameraBound() {
        // A second activity is built with only x86_64 listed. Pausing, resuming, clicking the
        // shutter and two configuration changes must not finish it.
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        ActivityController<AllCamControlActivityNew> x86 = Robolectric.buildActivity(AllCamControlActivityNew.class).setup();
        x86.pause().resume();
        x86.get().findViewById(R.id.iv_available).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        x86.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        x86.configurationChange();
        assertFalse(x86.get().isFinishing());
    }

    @Test
    public void shutterRecordsWithATimerAndTakesPhotos() {
        view(R.id.iv_available).performClick();
        idle(0);
        // After idle(2000) the record timer reads 00:00:02.
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.tv_recordtime).getVisibility());
        assertEquals("00:00:02", text(R.id.tv_recordtime));
        // While recording, settings is disabled, and the shutter stays enabled so it can stop the
        // recording.
        assertFalse(view(R.id.iv_setting).isEnabled());
        assertTrue(view(R.id.iv_available).isEnabled());
        view(R.id.iv_available).performClick();
        idle(0);
        assertEquals(View.GONE, view(R.id.tv_recordtime).getVisibility());
        assertTrue(view(R.id.iv_setting).isEnabled());

        // Switching to the photo modes and pressing the shutter adds a photo after the video, so
        // the device holds the two files in that order.
        view(R.id.iv_unavailable).performClick();
        view(R.id.iv_available).performClick();
        idle(0);
        assertEquals(List.of("/mnt/extsd/DCIM/VID_0001.mp4", "/mnt/extsd/DCIM/IMG_0002.jpg"), device.getFiles());
    }

    @Test
    public void countdownModeShowsTheCountdown() {
        view(R.id.iv_unavailable).performClick();
        // After the switch to photo modes, picker item 1 is mode 5. The shutter then shows a
        // countdown that starts at 3 and drops by one after idle(1000).
        idle(100);
        RecyclerView picker = view(R.id.model_picker);
        picker.getChildAt(1).performClick();
        idle(2000);
        assertEquals(5, camera.getCameraModel());
        view(R.id.iv_available).performClick();
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.tv_countdown).getVisibility());
        assertEquals("3", text(R.id.tv_countdown));
        idle(1000);
        assertEquals("2", text(R.id.tv_countdown));
    }

    @Test
    public void resolutionPopupChangesTheResolution() {
        view(R.id.tv_resolution).performClick();
        // Clicking the resolution label stores the popup in popWnd. Row 3 writes 3 to 40961,
        // updates the label and closes the popup.
        PopupWindow popup = ReflectionHelpers.getField(screen, "popWnd");
        assertEquals("Video resolution", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        tapRow(popup, 3);
        assertEquals(Integer.valueOf(3), device.getSetting(40961));
        assertEquals("1080P 30fps", text(R.id.tv_resolution));
        assertFalse(popup.isShowing());
    }

    @Test
    public void batteryReportsChangeTheIcon() {
        // The icon is checked by the resource it was created from: battery_five at start, and
        // battery_two after the device reports 4 and idle(15000) runs.
        assertEquals(R.mipmap.battery_five, shadowOf(((ImageView) view(R.id.iv_battery)).getDrawable()).getCreatedFromResId());
        device.setBattery(4);
        idle(15000);
        assertEquals(R.mipmap.battery_two, shadowOf(((ImageView) view(R.id.iv_battery)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shutdownAsksSendsAndCloses() {
        view(R.id.iv_shutdown).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertFalse(device.isStreaming());
    }

    @Test
    public void mediaLibraryNeedsThePermissionAndSettingsOpen() {
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        view(R.id.iv_medialib).performClick();
        // Request code 360 is passed with both permissions denied, which shows a toast instead of
        // opening the library.
        screen.onRequestPermissionsResult(360, media, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Without access to photos and videos the media library can't open", ShadowToast.getTextOfLatestToast());

        // Once both permissions are granted, the same click starts MediaListActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(media);
        view(R.id.iv_medialib).performClick();
        assertEquals(MediaListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        view(R.id.iv_setting).performClick();
        assertEquals(CamSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void losingTheWifiClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The activity's first registered network callback is told its network was lost. That
        // shows the connection toast and finishes the screen.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(ShadowNetwork.newInstance(1));
        idle(0);
        assertEquals("Check the connection to the camera's Wi-Fi", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rotationRearrangesTheControls() {
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same Configuration object is changed and passed twice. Landscape hides top_view and
        // re-anchors the battery and picker constraints; portrait brings them back.
        controller.configurationChange(landscape);
        assertEquals(View.GONE, view(R.id.top_view).getVisibility());
        assertEquals(R.id.iv_shutdown, ((ConstraintLayout.LayoutParams) view(R.id.iv_battery).getLayoutParams()).rightToLeft);
        assertEquals(R.id.iv_available, ((ConstraintLayout.LayoutParams) view(R.id.model_picker).getLayoutParams()).bottomToTop);
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(landscape);
        assertEquals(View.VISIBLE, view(R.id.top_view).getVisibility());
        assertEquals(R.id.line, ((ConstraintLayout.LayoutParams) view(R.id.model_picker).getLayoutParams()).bottomToTop);
    }

    @Test
    public void event310ClosesTheScreen() {
        // No idle call follows the post, so the screen must be finishing by the time the post
        // returns.
        EventBus.getDefault().post(new MFEvent(310));
        assertTrue(screen.isFinishing());
    }
}
