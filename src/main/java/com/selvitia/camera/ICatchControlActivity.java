/*
 * Drives an iCatch camera taken from CameraManager: a capture button with a countdown text, a list
 * of setting menus and a three-column grid of the camera's files. showSettings and showFiles
 * refill the shared lists mMenus and mFiles from the camera and notify their adapters. They run
 * again after a setting is chosen, a capture completes or files are deleted. A file tap only
 * toggles its selection while edit mode is on, and setEditing switches the adapter, the edit bar
 * and the edit button together.
 */
package com.selvitia.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.adapter.ICatchSettingAdapter;
import com.selvitia.camera.adapter.MultiPbRecyclerViewAdapter;
import com.selvitia.camera.icatch.Function.CameraAction.PhotoCapture;
import com.selvitia.camera.icatch.MyCamera.CameraManager;
import com.selvitia.camera.icatch.MyCamera.MyCamera;
import com.selvitia.camera.icatch.data.entity.MultiPbItemInfo;
import com.selvitia.camera.icatch.data.entity.SettingMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import icatchsdk.ICatchFile;

/**
 * The iCatch camera's screen: the capture button with its countdown, the settings list and the
 * camera's files by date, with an edit mode to select and delete them.
 */
public class ICatchControlActivity extends AppCompatActivity {
    /**
     * Given to the adapters by reference; both lists are cleared and refilled in place, never
     * replaced, so the adapters keep seeing the current data.
     */
    private final List<SettingMenu> mMenus = new ArrayList<>();
    private final List<MultiPbItemInfo> mFiles = new ArrayList<>();
    private MyCamera mCamera;
    private ICatchSettingAdapter mSettingAdapter;
    private MultiPbRecyclerViewAdapter mFileAdapter;
    private TextView mTvCountdown;
    private View mEditBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamera = CameraManager.getInstance().getCurCamera();
        // With no current camera the screen closes before any view or adapter exists.
        if (mCamera == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_icatch_control);
        mTvCountdown = findViewById(R.id.tv_countdown);
        mEditBar = findViewById(R.id.ll_edit);
        findViewById(R.id.btn_capture).setOnClickListener(v -> capture());

        // The adapter gets a main-looper handler and chooseSetting as its row callback, which
        // receives the tapped row's position.
        mSettingAdapter = new ICatchSettingAdapter(this, mMenus, new Handler(Looper.getMainLooper()), this::chooseSetting);
        RecyclerView settings = findViewById(R.id.rv_settings);
        settings.setLayoutManager(new LinearLayoutManager(this));
        settings.setAdapter(mSettingAdapter);
        // Must follow setAdapter, since showSettings notifies mSettingAdapter.
        showSettings();

        mFileAdapter = new MultiPbRecyclerViewAdapter(this, mFiles);
        mFileAdapter.setOnItemClickListener((view, position) -> {
            // Outside edit mode a tap on a file does nothing.
            if (mFileAdapter.isEditEnable()) mFileAdapter.changeSelectState(position);
        });
        RecyclerView files = findViewById(R.id.rv_files);
        files.setLayoutManager(new GridLayoutManager(this, 3));
        files.setAdapter(mFileAdapter);
        findViewById(R.id.btn_edit).setOnClickListener(v -> setEditing(true));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> setEditing(false));
        findViewById(R.id.btn_select_all).setOnClickListener(v -> mFileAdapter.selectAllItems());
        findViewById(R.id.btn_delete).setOnClickListener(v -> deleteChecked());
        showFiles();
    }

    private void capture() {
        PhotoCapture capture = new PhotoCapture();
        capture.setOnCaptureListener(new PhotoCapture.OnCaptureListener() {
            @Override
            public void onCountDown(int time) {
                // Each tick replaces the text with the remaining count.
                mTvCountdown.setText(String.valueOf(time));
            }

            @Override
            public void onCompleted() {
                // The countdown text is hidden and the files are listed again so the new capture
                // appears.
                mTvCountdown.setVisibility(View.GONE);
                showFiles();
            }

            @Override
            public void showCountDownView(long time) {
                // Only shows the countdown text; the time passed in is not used here.
                mTvCountdown.setVisibility(View.VISIBLE);
            }
        });
        capture.startCapture();
        // Lists files again as soon as startCapture returns; onCompleted lists once more when the
        // capture finishes.
        showFiles();
    }

    private void showSettings() {
        // Cleared before addAll so a refresh after a setting change does not duplicate menus.
        mMenus.clear();
        mMenus.addAll(mCamera.getBaseProrertys().getSettingMenus(this));
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Offers the property's values; the chosen one is set on the camera.
     */
    private void chooseSetting(int position) {
        SettingMenu menu = mMenus.get(position);
        // A negative propertyId marks a menu with no camera property, so tapping it opens nothing.
        if (menu.propertyId < 0) return;
        int[] values = mCamera.getCameraProperties().getSupportedPropertyValues(menu.propertyId);
        int current = mCamera.getCameraProperties().getCurrentPropertyValue(menu.propertyId);
        int checked = 0;
        // Finds the index of the current value; for values {10, 20, 30} and current 20 checked
        // becomes 1, and a current value not in the list leaves 0.
        for (int i = 0; i < values.length; i++) if (values[i] == current) checked = i;
        new AlertDialog.Builder(this)
                .setTitle(menu.name)
                .setSingleChoiceItems(mCamera.getBaseProrertys().getChoices(this, menu.propertyId), checked, (dialog, which) -> {
                    dialog.dismiss();
                    mCamera.getCameraProperties().setPropertyValue(menu.propertyId, values[which]);
                    // Rebuilds the menus so the row reflects the value just set.
                    showSettings();
                })
                .show();
    }

    /**
     * The camera's files, newest first, in sections by day.
     */
    private void showFiles() {
        mFiles.clear();
        List<ICatchFile> files = mCamera.getCameraAction().listFiles();
        // Reverses the list that listFiles returned, in place, to get the display order.
        Collections.reverse(files);
        for (ICatchFile file : files) mFiles.add(new MultiPbItemInfo(file));
        mFileAdapter.notifyDataSetChanged();
    }

    private void setEditing(boolean editing) {
        mFileAdapter.setEditEnable(editing);
        mEditBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The edit button and the edit bar are shown one at a time.
        findViewById(R.id.btn_edit).setVisibility(editing ? View.GONE : View.VISIBLE);
    }

    private void deleteChecked() {
        // Deletes each checked file in turn, then leaves edit mode and lists again so the deleted
        // files drop out of the grid.
        for (MultiPbItemInfo item : mFileAdapter.getCheckedItemsList()) {
            mCamera.getCameraAction().deleteFile(item.iCatchFile);
        }
        setEditing(false);
        showFiles();
    }
}
