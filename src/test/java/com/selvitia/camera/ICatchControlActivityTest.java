/*
 * Tests the iCatch control screen. The setup resets the ICatchDevice, connects through an
 * ICatchPresenter that records each connection outcome in told, and then builds
 * ICatchControlActivity. Helpers force the RecyclerViews to lay out at a fixed size so their rows
 * exist as children, turn the file grid into strings, and click a view followed by idle. The tests
 * cover which address connects, immediate and delayed capture, settings rows that read and write
 * device properties, and edit-mode selection and deletion.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.icatch.ICatchPresenter;
import com.selvitia.camera.widget.CamSettingItemWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import icatchsdk.ICatchDevice;

@RunWith(RobolectricTestRunner.class)
public class ICatchControlActivityTest {
    /**
     * Every callback appends, so told keeps outcomes in order: "model firmware" on success,
     * "error" on failure.
     */
    private final List<String> told = new ArrayList<>();
    private ICatchDevice device;
    private ICatchControlActivity screen;

    private void connect(String ip) {
        new ICatchPresenter(RuntimeEnvironment.getApplication(), new OnConnectionCameraListener() {
            @Override
            public void onConnectionToCameraSuccess(CameraInfoModel info) {
                told.add(info.getCameraModel() + " " + info.getFirVersion());
            }

            @Override
            public void onCannectionToCameraError() {
                told.add("error");
            }
        }).beginConnectCamera(ip, "SJ6PRO_009F71");
        // The presenter's outcome arrives on the main looper, so told is filled only after this
        // idle.
        idle(0);
    }

    @Before
    public void connectAndOpen() {
        device = ICatchDevice.reset();
        connect("192.168.1.1");
        screen = Robolectric.buildActivity(ICatchControlActivity.class).setup().get();
    }

    private RecyclerView laidOut(int id) {
        RecyclerView list = screen.findViewById(id);
        // RecyclerView creates child views only for positions that fit the laid-out area. An exact
        // 1080 by 4000 size fits every row these tests create, so getChildAt(i) matches adapter
        // position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The grid's rows: date headers as "date", files by their size text. */
    private List<String> grid() {
        // The grid is laid out again on each call, so the rows reflect the adapter after the
        // latest click.
        RecyclerView list = laidOut(R.id.rv_files);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A child holding a header view is a date row. Any other child is a file cell, read as
            // its size text with " checked" added when its check mark is selected.
            if (row.findViewById(R.id.header) != null) {
                rows.add("date");
            } else {
                rows.add(((TextView) row.findViewById(R.id.tv_size)).getText()
                        + (row.findViewById(R.id.iv_check).isSelected() ? " checked" : ""));
            }
        }
        return rows;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void connectsOnTheCamerasAddressOnly() {
        assertEquals(List.of("ICatch V2.1.0"), told);
        assertTrue(device.isConnected());
        // The second outcome is appended after the first success, so the error for the other
        // address sits at index 1.
        ICatchDevice.reset();
        connect("192.168.100.1");
        assertEquals("error", told.get(1));
    }

    @Test
    public void photoWithoutDelayIsInTheGridAtOnce() {
        click(R.id.btn_capture);
        // One capture with no delay gives a date header followed by a single 1.9 MB file, and no
        // countdown is shown.
        assertEquals(List.of("date", "1.9 MB"), grid());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_countdown).getVisibility());
    }

    @Test
    public void photoWithDelayCountsDownThenAppears() {
        // With property 20498 set to 3000, the capture waits. The countdown is visible and the
        // grid stays empty until idle(4000) lets the capture finish and hides the countdown.
        device.setPropertyValue(20498, 3000);
        click(R.id.btn_capture);
        TextView countdown = screen.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("5", countdown.getText().toString());
        assertEquals(List.of(), grid());
        idle(4000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(List.of("date", "1.9 MB"), grid());
    }

    @Test
    public void settingsRowsShowAndChangeTheProperties() {
        RecyclerView list = laidOut(R.id.rv_settings);
        // Child 0 is the capture delay row, child 1 an editable option row, and child 2 the
        // read-only firmware row.
        CamSettingItemWidget delay = list.getChildAt(0).findViewById(R.id.cw_item);
        CamSettingItemWidget firmware = list.getChildAt(2).findViewById(R.id.cw_item);
        assertEquals("Capture delay", delay.getmTvTitle().getText().toString());
        assertEquals("Off", delay.getmTvDesc().getText().toString());
        assertEquals("V2.1.0", firmware.getmTvDesc().getText().toString());
        assertEquals(View.GONE, firmware.getmMoreArrow().getVisibility());

        // Choosing item 2 in the dialog stores 3 in property 20485, so the stored value is the
        // index plus one. The list is laid out again so the row rebinds and shows Cloudy.
        list.getChildAt(1).findViewById(R.id.cw_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(3, device.getPropertyValue(20485));
        list = laidOut(R.id.rv_settings);
        assertEquals("Cloudy", ((CamSettingItemWidget) list.getChildAt(1).findViewById(R.id.cw_item)).getmTvDesc().getText().toString());
    }

    @Test
    public void editModeSelectsAndDeletesTheCheckedFiles() {
        // Three captures give one date header followed by three file cells.
        for (int i = 0; i < 3; i++) click(R.id.btn_capture);
        click(R.id.btn_edit);
        // The grid is laid out after edit mode is entered so that child 1, the first file after
        // the header, exists to be clicked.
        grid();
        laidOut(R.id.rv_files).getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals(List.of("date", "1.9 MB checked", "1.9 MB", "1.9 MB"), grid());
        click(R.id.btn_select_all);
        assertEquals(List.of("date", "1.9 MB checked", "1.9 MB checked", "1.9 MB checked"), grid());
        click(R.id.btn_cancel);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_edit).getVisibility());
        click(R.id.btn_edit);
        grid();
        // Cancel must have cleared the selection: after edit mode is entered again, one click and
        // a delete leave two of the three files.
        laidOut(R.id.rv_files).getChildAt(1).findViewById(R.id.container).performClick();
        click(R.id.btn_delete);
        assertEquals(2, device.listFiles().size());
        // The remaining files keep the device's order, with SJCM0002.JPG second.
        assertEquals("SJCM0002.JPG", device.listFiles().get(1).getFileName());
        assertEquals(List.of("date", "1.9 MB", "1.9 MB"), grid());
    }
}
