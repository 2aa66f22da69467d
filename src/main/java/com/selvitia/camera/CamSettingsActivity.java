/*
 * Builds a settings screen for the camera that SJCamManager holds, as a vertical list of rows
 * inside a scroll view. showRows rebuilds every row from the camera's setting items and info
 * model, then adds the fixed action rows. Tapping a row opens a dialog, and the chosen option,
 * confirmed action or Wi-Fi name and password goes to the camera with a listener from done. Only a
 * reply that reports success rebuilds the rows, so values change on screen only after the camera
 * accepts them.
 */
package com.selvitia.camera;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamResponse;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.SJCameraSettingItem;
import com.selvitia.camera.core.callback.SJCamResponseListener;
import com.selvitia.camera.utils.ToastUtils;
import com.selvitia.camera.widget.CamSettingItemWidget;

/**
 * The connected camera's settings with their current values, its firmware version, and the rows
 * that format its SD card, reset it and set its Wi-Fi name and password.
 */
public class CamSettingsActivity extends AppCompatActivity {
    /**
     * Taken once in onCreate; every row action and every reply listener uses this same camera.
     */
    private SJCamera mCamera;
    /**
     * Holds one inflated row per entry; showRows empties it before adding rows again.
     */
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamera = SJCamManager.getCamera();
        // Without a connected camera the screen closes before any view is built, so no method
        // below runs with a null camera.
        if (mCamera == null) {
            finish();
            return;
        }
        setTitle(R.string.camera_settings);
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        setContentView(scroll);
        showRows();
    }

    private void showRows() {
        // Emptying first keeps a rebuild after a reply from adding a second copy of each row.
        mList.removeAllViews();
        // A null list of setting items leaves only the firmware and action rows.
        if (mCamera.getSettingItems() != null) {
            for (SJCameraSettingItem item : mCamera.getSettingItems()) {
                // Each setting row shows its current option as the value and opens that item's
                // option dialog.
                addRow(item.title, item.getDefaultValue(), v -> chooseOption(item));
            }
        }
        // A camera with no info model gives a null version, which addRow turns into a row with no
        // value text.
        String version = mCamera.getCameraInfoModel() == null ? null : mCamera.getCameraInfoModel().getFirVersion();
        // A null listener makes the row display-only: addRow hides its arrow.
        addRow(getString(R.string.setting_firmware_version), version, null);
        // Formatting and resetting go through confirm first, so the camera call runs only after
        // the positive button.
        addRow(getString(R.string.format_sd_card), null, v -> confirm(R.string.format_sd_card_tip,
                () -> mCamera.formatCameraSDCard(done(R.string.format_sd_card_done))));
        addRow(getString(R.string.reset_camera), null, v -> confirm(R.string.reset_camera_tip,
                () -> mCamera.reSetCamera(done(R.string.reset_camera_done))));
        addRow(getString(R.string.camera_wifi), null, v -> askWifi());
    }

    private void addRow(String title, String value, View.OnClickListener onClick) {
        // Inflated against mList for its layout params but not attached, since the row is added
        // once at the end of addRow.
        View row = LayoutInflater.from(this).inflate(R.layout.view_sjcamcore_settings_normal, mList, false);
        CamSettingItemWidget item = row.findViewById(R.id.cw_item);
        // No row on this screen uses the switch.
        item.getmSwSwitch().setVisibility(View.GONE);
        item.getmTvTitle().setText(title);
        item.getmTvDesc().setText(value);
        // A null or empty value hides the description, for example the firmware row when the
        // camera reported no version.
        item.getmTvDesc().setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        item.getmMoreArrow().setVisibility(onClick == null ? View.GONE : View.VISIBLE);
        item.setOnClickListener(onClick);
        mList.addView(row);
    }

    /**
     * Offers the item's options; the row shows the chosen one once the camera confirms it.
     */
    private void chooseOption(SJCameraSettingItem item) {
        // Labels come from each option's value in list order, so the dialog's index which matches
        // item.list.get(which).
        String[] values = new String[item.list.size()];
        for (int i = 0; i < values.length; i++) values[i] = item.list.get(i).value;
        new AlertDialog.Builder(this)
                .setTitle(item.title)
                .setSingleChoiceItems(values, item.getDefaultId(), (dialog, which) -> {
                    dialog.dismiss();
                    // Sends the item's cmd with the chosen option's command; done(0) shows no
                    // success toast and only rebuilds the rows on success.
                    mCamera.setting(item.cmd, item.list.get(which).command, done(0));
                })
                .show();
    }

    /**
     * Cancel closes the dialog without running anything; action runs only on the positive button.
     */
    private void confirm(int message, Runnable action) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> action.run())
                .show();
    }

    private void askWifi() {
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(this);
        name.setHint(R.string.wifi_name);
        EditText password = new EditText(this);
        password.setHint(R.string.wifi_password);
        // Masks the typed password.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fields.addView(name);
        fields.addView(password);
        new AlertDialog.Builder(this)
                .setTitle(R.string.camera_wifi)
                .setView(fields)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // The name is trimmed but the password is sent as typed, surrounding spaces
                    // included.
                    String ssid = name.getText().toString().trim();
                    String pwd = password.getText().toString();
                    // Either field empty shows a toast and sends nothing; the dialog still closes,
                    // as an AlertDialog button does by default.
                    if (ssid.isEmpty() || pwd.isEmpty()) {
                        ToastUtils.show(this, R.string.wifi_empty);
                        return;
                    }
                    mCamera.setCameraWifi(ssid, pwd, done(R.string.camera_wifi_done));
                })
                .show();
    }

    /**
     * Answers a request: a refused or missing reply shows a toast; a confirmed one shows the
     * success text (when not 0) and the rows with their new values.
     */
    private SJCamResponseListener<SJCamResponse> done(int success) {
        return new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseSuccess(SJCamResponse response) {
                // A reply that arrives but reports failure takes the same path as no reply, so the
                // user sees one failure toast for both.
                if (!response.isSuccess()) {
                    onResponseError();
                    return;
                }
                // 0 means no toast, which chooseOption relies on.
                if (success != 0) ToastUtils.show(CamSettingsActivity.this, success);
                showRows();
            }

            @Override
            public void onResponseError() {
                ToastUtils.show(CamSettingsActivity.this, R.string.setting_failed);
            }
        };
    }
}
