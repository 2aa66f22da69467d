/*
 * Subclasses talk to one kind of camera and report back through the protected sync methods, which
 * either store the mode and recording flag or pass the change to the handler that reaches the
 * listener. setCameraParams has to run before any setting or resolution lookup, because
 * getSettingItem returns null until settingItems is loaded. After loading, syncSettingDefaultValue
 * moves each item to the option the camera reports. getCurrentResolutionV2 then uses the mode
 * number to pick which item holds the current resolution. release drops the handler's pending work
 * and the listener.
 */
package com.selvitia.camera.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvitia.camera.R;

import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.common.JFCamera;
import com.selvitia.camera.core.callback.OnCameraListener;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.core.callback.SJCamResponseListener;
import com.selvitia.camera.ly.LYCamera;
import com.selvitia.camera.model.MediaModel;
import com.selvitia.camera.utils.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of every camera driver. It keeps the camera's state as the driver reports it: the
 * mode, the recording flag, the setting items with their current values (loaded for the connected
 * model from a settings file in the assets), the resolution of the current mode and the setting
 * categories. Changes reach the OnCameraListener on the main thread.
 */
public abstract class SJCamera {
    /**
     * The asset file read when setCameraParams is given no file name.
     */
    private static final String SETTINGS_FILE = "camera_settings.json";
    /**
     * Cmd keys of the three resolution setting items, which getCurrentResolutionV2 looks up in
     * settingItems.
     */
    private static final String VIDEO_RESOLUTION = "40961";
    private static final String PHOTO_RESOLUTION = "40965";
    private static final String SLOW_RESOLUTION = "41034";
    /**
     * The mode number in which the slow-motion resolution item is current.
     */
    private static final int SLOW_RECORD_MODE = 8;

    public enum MediaType {
        PHOTO, VIDEO
    }

    /**
     * Told when the camera's data changes.
     */
    public interface OnDataChangeListener {
    }

    /**
     * Preferences key: setUseCameraModel stores the last model name under it and
     * getCameraModelConver reads it back.
     */
    private static final String USE_CAMERA_MODEL = "USE_CAMERA_MODEL";
    /**
     * Every listener notification from the sync methods below goes through this handler.
     */
    private final CameraHandler handler = new CameraHandler(this);
    private OnCameraListener cameraListener;
    /**
     * The camera's mode number as last passed to syncCamMode; it is 0 until then.
     */
    private int cameraModel;
    private boolean recording;
    /**
     * Both lists stay null until setCameraParams gets far enough. A category's items are the same
     * objects as in settingItems, so a synced value shows in both.
     */
    private List<SJCameraSettingItem> settingItems;
    private List<CameraModelCategory> settingCategory;

    /**
     * The background of the connection screen for the last used camera: the C100 family's, any
     * other camera's, or the default before any camera was used.
     */
    public static int getCameraModelConver(Context context) {
        String model = PreferencesUtils.getString(context, USE_CAMERA_MODEL, null);
        if (TextUtils.isEmpty(model)) return R.mipmap.conn_bg_default;
        // Example: a stored C100_PLUS contains C100 and gets the C100 background, a stored SJ10
        // gets the generic one, and no stored value or an empty one gets the default.
        return model.contains(LYCamera.C100) ? R.mipmap.conn_bg_c100 : R.mipmap.conn_bg_camera;
    }

    /**
     * Whether the Wi-Fi peer is a known camera's address.
     */
    public static boolean isConnectionCamWifi(Context context) {
        return JFCamera.getCamera().isConnection();
    }

    public static void setUseCameraModel(Context context, String model) {
        PreferencesUtils.putString(context, USE_CAMERA_MODEL, model);
    }

    public abstract CameraInfoModel getCameraInfoModel();

    public abstract String getPreviewVideoUrl();

    public abstract int getCameraChip();

    public abstract Bundle getCameraExInfo();

    public abstract boolean isQCam();

    public abstract boolean isSupportShortVideoMode();

    public abstract boolean isQ5Plus();

    public abstract boolean isAmbaPro();

    public abstract boolean isSj8pro();

    public abstract boolean isNewUi();

    public abstract void startCameraEventlistener();

    public abstract void connection(Context context, OnConnectionCameraListener listener);

    public abstract void shutter(boolean shutter, SJCamResponseListener<SJCamResponse> listener);

    public abstract void refreshBatteryStatus();

    public abstract void changeResolution(int position, SJCamResponseListener<SJCamResponse> listener);

    public abstract void changeCameraModel(int model, SJCamResponseListener<SJCamResponse> listener);

    public abstract void setting(String cmd, String value, SJCamResponseListener<SJCamResponse> listener);

    public abstract void syncCameraClock();

    public abstract void reSetCamera(SJCamResponseListener<SJCamResponse> listener);

    public abstract void formatCameraSDCard(SJCamResponseListener<SJCamResponse> listener);

    public abstract void setCameraWifi(String name, String pwd, SJCamResponseListener<SJCamResponse> listener);

    public abstract void shutdown();

    public abstract void deleteMediaFile(String url, SJCamResponseListener<SJCamResponse> listener);

    public abstract boolean deleteMediaFile(String path);

    public abstract void getMediaList(Context context, MediaType mediaType, SJCamResponseListener<List<MediaModel>> listener);

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Stops telling the listener anything.
     */
    public void release() {
        // Clearing the queue keeps events the driver already posted from reaching a listener after
        // release.
        handler.removeCallbacksAndMessages(null);
        cameraListener = null;
    }

    public void setCameraListener(OnCameraListener listener) {
        cameraListener = listener;
    }

    public OnCameraListener getCameraListener() {
        return cameraListener;
    }

    public int getCameraModel() {
        return cameraModel;
    }

    /**
     * Drivers call this when the camera reports its mode. It only stores the number;
     * syncCameraModeChange is what tells the listener.
     */
    protected void syncCamMode(int mode) {
        cameraModel = mode;
    }

    public boolean isRecording() {
        return recording;
    }

    protected void syncRecordingStatus(boolean recording) {
        this.recording = recording;
    }

    protected void sendCamEvent(int event) {
        handler.sendCamEvent(event);
    }

    protected void syncCameraModeChange() {
        handler.syncCameraModeChange();
    }

    protected void syncCameraResolutionChange() {
        handler.syncCameraResolutionChange();
    }

    protected void syncCameraRecordTime(String time) {
        handler.syncCameraRecordTime(time);
    }

    protected void syncCameraBatteryChange(int level) {
        handler.syncCameraBatteryChange(level);
    }

    /**
     * Answers a request: success with the response, error, or both, for whichever listener is
     * given.
     */
    @SuppressWarnings("unchecked")
    protected void postResponseListener(SJCamResponseListener success, Object response, SJCamResponseListener error) {
        // Success is told before error when both are given, and each is called directly on the
        // current thread, not through the handler.
        if (success != null) success.onResponseSuccess(response);
        if (error != null) error.onResponseError();
    }

    /**
     * Loads the setting items and categories of the connected model from the settings file in the
     * assets (settingsFile, or the default file when null). Returns the items, or null when the
     * file can't be read.
     */
    protected List<SJCameraSettingItem> setCameraParams(Context context, CameraInfoModel info, String settingsFile) {
        // Try-with-resources closes the asset stream on every path, including when parsing throws.
        try (InputStream in = context.getAssets().open(settingsFile == null ? SETTINGS_FILE : settingsFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the whole file is
            // buffered before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONObject all = new JSONObject(out.toString("UTF-8"));
            // The block key is the camera's model as text. A model with no block of its own uses
            // the default block, and a file with neither throws and so yields null.
            JSONObject model = all.optJSONObject(String.valueOf(info.getCameraModel()));
            if (model == null) model = all.getJSONObject("default");

            List<SJCameraSettingItem> items = new ArrayList<>();
            JSONArray settings = model.getJSONArray("settings");
            for (int i = 0; i < settings.length(); i++) {
                JSONObject setting = settings.getJSONObject(i);
                SJCameraSettingItem item = new SJCameraSettingItem();
                item.cmd = setting.getString("cmd");
                item.title = setting.getString("title");
                item.list = new ArrayList<>();
                JSONArray options = setting.getJSONArray("options");
                for (int k = 0; k < options.length(); k++) {
                    // An option's command is its index as text, so options ["1080P","720P"] become
                    // commands "0" and "1" shown as 1080P and 720P.
                    item.list.add(new SJCameraSettingItem.Items(String.valueOf(k), options.getString(k)));
                }
                // Each item starts on its first option, with paramValue "0" and paramValueIndex
                // left at 0, until syncSettingDefaultValue moves it.
                item.paramValue = "0";
                items.add(item);
            }
            // Stored before the categories are read so that getSettingItem can resolve each
            // category's cmds. If the categories then throw, these items remain stored, null is
            // returned and settingCategory keeps its earlier value.
            settingItems = items;

            List<CameraModelCategory> categories = new ArrayList<>();
            JSONArray groups = model.getJSONArray("categories");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                CameraModelCategory category = new CameraModelCategory();
                category.setModel(group.getInt("model"));
                category.setModel_type(group.getInt("model_type"));
                category.setTitle(group.getString("title"));
                List<SJCameraSettingItem> groupItems = new ArrayList<>();
                JSONArray cmds = group.getJSONArray("cmds");
                for (int k = 0; k < cmds.length(); k++) {
                    SJCameraSettingItem item = getSettingItem(cmds.getString(k));
                    // Cmds with no loaded item are skipped, so a category can hold fewer items
                    // than it lists cmds, or none at all.
                    if (item != null) groupItems.add(item);
                }
                category.setSettingItem(groupItems);
                categories.add(category);
            }
            settingCategory = categories;
            return items;
        } catch (Exception e) {
            return null;
        }
    }

    public List<SJCameraSettingItem> getSettingItems() {
        return settingItems;
    }

    public List<CameraModelCategory> getSettingCategory() {
        return settingCategory;
    }

    /**
     * The first setting item with this cmd, or null.
     */
    public SJCameraSettingItem getSettingItem(String cmd) {
        // cmd must not be null because it is the receiver of equals; an item whose cmd is null
        // simply never matches.
        if (settingItems == null) return null;
        for (SJCameraSettingItem item : settingItems) {
            if (cmd.equals(item.cmd)) return item;
        }
        return null;
    }

    /**
     * Makes the option whose command is value the one in use for cmd. An unknown cmd or value
     * changes nothing.
     */
    protected void syncSettingDefaultValue(String cmd, String value) {
        SJCameraSettingItem item = getSettingItem(cmd);
        if (item == null || item.list == null) return;
        for (int i = 0; i < item.list.size(); i++) {
            // Matching is on the option command, not the shown text. With options loaded by
            // setCameraParams, value "2" selects the third option and sets paramValueIndex to 2,
            // while "1080P" matches nothing.
            if (item.list.get(i).command.equals(value)) {
                item.paramValueIndex = i;
                item.paramValue = value;
                return;
            }
        }
    }

    /**
     * Applies the entries in the map's iteration order; any entry with an unknown cmd or value is
     * skipped on its own.
     */
    protected void syncSettingDefaultValue(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            syncSettingDefaultValue(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The resolution setting of the current mode: photo resolution in the photo modes (0, 5, 6,
     * 7), slow-motion resolution in mode 8, video resolution otherwise.
     */
    public SJCameraSettingItem getCurrentResolutionV2() {
        // Example: mode 6 reads the photo item, mode 8 the slow-motion item, and mode 1 or any
        // other unlisted number the video item. Before any mode is reported cameraModel is 0, so
        // the photo item is used.
        switch (cameraModel) {
            case 0:
            case 5:
            case 6:
            case 7:
                return getSettingItem(PHOTO_RESOLUTION);
            case SLOW_RECORD_MODE:
                return getSettingItem(SLOW_RESOLUTION);
            default:
                return getSettingItem(VIDEO_RESOLUTION);
        }
    }

    public List<SJCameraSettingItem.Items> getResolution() {
        SJCameraSettingItem item = getCurrentResolutionV2();
        // The item's own option list is returned, so changing it changes the loaded setting.
        return item == null ? null : item.list;
    }

    public List<SJCameraSettingItem.Items> getResolutionv2() {
        return getResolution();
    }

    public int getCurrentResolutionIndex() {
        SJCameraSettingItem item = getCurrentResolutionV2();
        // Without a resolution item this gives 0, the same as when the first option is in use.
        return item == null ? 0 : item.getDefaultId();
    }

    public String getCurrentResolutionValue() {
        SJCameraSettingItem item = getCurrentResolutionV2();
        // Null when there is no resolution item, or when its index falls outside its options.
        return item == null ? null : item.getDefaultValue();
    }

    public String getCurrentResolutionValueV2() {
        return getCurrentResolutionValue();
    }
}
