/*
 * Drives the camera settings screen under Robolectric against a StandInCamera reached through
 * CameraWifi.connectAllwinner. Helpers find a row by its title text, tap it, and pick a dialog
 * option or press a dialog button. Each action is followed by idle so the camera's reply is
 * delivered before the test checks row descriptions, toasts and the values the device recorded.
 * The setup connects before the activity is built, so the screen always opens on a connected
 * camera.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.widget.CamSettingItemWidget;
import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CamSettingsActivityTest {
    private StandInCamera device;
    private CamSettingsActivity screen;

    @Before
    public void openOnAConnectedCamera() {
        // Connecting must come first, because the activity is built next and works with the camera
        // SJCamManager already holds. Passing null keeps the device's own model.
        device = CameraWifi.connectAllwinner(null);
        screen = Robolectric.buildActivity(CamSettingsActivity.class).setup().get();
    }

    private CamSettingItemWidget row(String title) {
        // Searches the whole decor tree, so rows inside any container are found. The first row
        // whose title matches exactly is returned, and an unknown title ends the test with an
        // AssertionError instead of returning null.
        for (CamSettingItemWidget row : find(screen.getWindow().getDecorView(), CamSettingItemWidget.class)) {
            if (title.equals(row.getmTvTitle().getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Walks depth-first with each parent before its children, so results come in layout order and
     * the root itself is included when it matches. The Wi-Fi test relies on this order: index 0 is
     * the name field and index 1 the password field.
     */
    private static <V extends View> List<V> find(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        // The ViewGroup check is part of the loop condition, so a leaf view never enters the loop
        // and is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private AlertDialog tap(String title) {
        row(title).performClick();
        // Assumes the click opens its dialog synchronously. getLatestDialog returns the most
        // recently shown dialog, so a row that opened none would hand back an earlier dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(String title, int option) {
        AlertDialog dialog = tap(title);
        // The clicked view may be null here; position and id both carry the option index.
        dialog.getListView().performItemClick(null, option, option);
        // idle(0) runs the queued main-looper work without moving the clock, which is enough for
        // an immediate reply. Time-out paths need a longer idle.
        idle(0);
    }

    @Test
    public void chosenOptionIsShownOnceTheCameraConfirms() {
        // The state at connection: loop recording shows Off, and the firmware row hides its arrow
        // because it is not editable, showing only the version.
        assertEquals("Off", row("Loop recording").getmTvDesc().getText().toString());
        assertEquals(View.GONE, row("Firmware version").getmMoreArrow().getVisibility());
        assertEquals("V1.0.0", row("Firmware version").getmTvDesc().getText().toString());
        choose("Loop recording", 2);
        assertEquals("3 min", row("Loop recording").getmTvDesc().getText().toString());
        // The device stored option index 2 under 40963, and the row reads "3 min" only after that
        // reply.
        assertEquals(Integer.valueOf(2), device.getSetting(40963));
    }

    @Test
    public void refusedOrMissingReplyKeepsTheOldValue() {
        ((AllwinnerCamera) SJCamManager.getCamera()).take(true, null);
        // A capture is started and delivered before the change. The device then refuses Exposure
        // option 4, so a toast appears and the row keeps 0.
        idle(0);
        choose("Exposure", 4);
        assertEquals("The camera did not take the change", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row("Exposure").getmTvDesc().getText().toString());

        // A silent device never replies. ShadowToast.reset clears the earlier toast so the next
        // assertion cannot pass on it, and idle(10000) moves past the reply time-out, which gives
        // the same toast and leaves Date stamp on Off.
        device.setSilent(true);
        ShadowToast.reset();
        choose("Date stamp", 1);
        idle(10000);
        assertEquals("The camera did not take the change", ShadowToast.getTextOfLatestToast());
        assertEquals("Off", row("Date stamp").getmTvDesc().getText().toString());
    }

    @Test
    public void formatAndResetReachTheCameraAfterAConfirmation() {
        ((AllwinnerCamera) SJCamManager.getCamera()).changeCameraModel(0, null);
        ((AllwinnerCamera) SJCamManager.getCamera()).take(true, null);
        // The idle(0) inside choose also delivers the capture started above, which leaves exactly
        // one file on the card for the format to remove.
        choose("Exposure", 4);
        assertEquals(1, device.getFiles().size());

        // Format and reset reach the device only through the positive button of their confirmation
        // dialogs.
        tap("Format SD card").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(device.getFiles().isEmpty());
        assertEquals("SD card formatted", ShadowToast.getTextOfLatestToast());

        tap("Reset camera").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Integer.valueOf(2), device.getSetting(40985));
        assertEquals("Camera reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiNeedsANameAndAPassword() {
        // Only the password is filled in, so the screen shows a toast and the device's Wi-Fi name
        // stays unchanged.
        AlertDialog dialog = tap("Camera Wi-Fi");
        List<EditText> fields = find(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(1).setText("secret99");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Enter both the Wi-Fi name and the password", ShadowToast.getTextOfLatestToast());
        assertEquals("CAM-STANDIN", device.getWifiName());

        // A fresh dialog is opened and both fields are filled; after the reply, the device holds
        // the new name and password.
        dialog = tap("Camera Wi-Fi");
        fields = find(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("MyCam");
        fields.get(1).setText("secret99");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("MyCam", device.getWifiName());
        assertEquals("secret99", device.getWifiPassword());
    }
}
