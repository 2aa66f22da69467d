package com.selvitia.camera.medialib.medialist;

import static com.selvitia.camera.CameraWifi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.CameraWifi;
import com.selvitia.camera.R;
import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.core.SJCamManager;
import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaListActivityTest {
    private StandInCamera device;
    private MediaListActivity screen;

    @Before
    public void connect() {
        device = CameraWifi.connectAllwinner(null);
    }

    private void open() {
        screen = Robolectric.buildActivity(MediaListActivity.class).setup().get();
        idle(1000);
    }

    /** The shown rows: section titles and file names, top to bottom. */
    private List<String> rows() {
        RecyclerView list = screen.findViewById(R.id.rv_media);
        // Without measure and layout the RecyclerView creates no child views. 4000 pixels is tall
        // enough for every row these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Section rows carry a header view. File rows show the file name in tv_size.
            TextView text = row.findViewById(row.findViewById(R.id.header) != null ? R.id.header : R.id.tv_size);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private void makeFiles() {
        AllwinnerCamera camera = (AllwinnerCamera) SJCamManager.getCamera();
        camera.take(true, null);
        idle(0);
        camera.take(false, null);
        camera.changeCameraModel(0, null);
        camera.take(true, null);
        camera.take(true, null);
        idle(0);
    }

    @Test
    public void listsTheCamerasFilesNewestFirst() {
        makeFiles();
        open();
        // Videos come before Photos, and within a section the higher-numbered file comes first.
        assertEquals(List.of("Videos", "VID_0001.mp4", "Photos", "IMG_0003.jpg", "IMG_0002.jpg"), rows());
    }

    @Test
    public void deletingRemovesTheFileThereAndHere() {
        makeFiles();
        open();
        RecyclerView list = screen.findViewById(R.id.rv_media);
        // Lays the list out so that child 3 exists to be clicked. Child 3 is IMG_0003.jpg, after
        // the Videos header, VID_0001.mp4 and the Photos header.
        rows();
        list.getChildAt(3).findViewById(R.id.container).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        idle(0);
        idle(1000);
        assertFalse(device.getFiles().contains("/mnt/extsd/DCIM/IMG_0003.jpg"));
        // Two of the three files remain on the camera, and the deleted one is gone from the list
        // too.
        assertEquals(2, device.getFiles().size());
        assertEquals(List.of("Videos", "VID_0001.mp4", "Photos", "IMG_0002.jpg"), rows());
    }

    @Test
    public void emptyCameraSaysSo() {
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(List.of(), rows());
    }

    @Test
    public void failedListRequestShowsAToast() {
        device.setSilent(true);
        open();
        idle(60000);
        assertEquals("Could not get the camera's files", ShadowToast.getTextOfLatestToast());
    }
}
