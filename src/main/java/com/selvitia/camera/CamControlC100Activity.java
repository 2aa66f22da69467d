/*
 * Runs a remote-control screen for a connected camera: a live preview stream, a mode tab strip, a
 * shutter, a resolution picker, a battery level and a record timer, all kept in line with camera
 * state pushed back through the OnCameraListener callbacks. onCreate binds the views and registers
 * this activity as the camera's listener. initAll then syncs the widgets to the camera's current
 * model, builds the flat settings list handed to SJCamManager, and starts the preview. User
 * actions (mode tab, shutter, volume keys, resolution dialog) send commands to the camera and lock
 * the controls, and the events handled in onCameraEvent unlock them and update the shutter and
 * timer. The lastMode field is shared by tab selection and model sync, so the preview can switch
 * between the normal layout and the full-screen vertical layout.
 */
package com.selvitia.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.SJCameraSettingItem;
import com.selvitia.camera.core.callback.OnCameraListener;
import com.selvitia.camera.medialib.medialist.MediaListActivity;
import com.selvitia.camera.utils.camera.ISCEvent;
import com.selvitia.camera.utils.camera.ISCamera;
import com.selvitia.camera.widget.CamBatteryWidget;
import com.selvitia.camera.widget.CamShutterWidget;
import com.selvitia.camera.widget.SimpleTabLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.videolan.integrate.MediaView;

/**
 * Serves as the toolbar menu handler, the camera event listener, the mode tab listener and the
 * click handler for the overlay buttons, so every UI and camera callback arrives at this one
 * instance on its own view tree.
 */
public class CamControlC100Activity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, OnCameraListener, SimpleTabLinearLayout.TabSelectListener, View.OnClickListener {
    private static final String TAG = CamControlC100Activity.class.getSimpleName();

    Toolbar             mToolbar;
    ProgressBar         mLoading;
    FrameLayout         mVideoLayout;
    MediaView           mPlayer;
    LinearLayout        mPreviewArea;
    TextView            mTvResulotion;
    CamBatteryWidget     mIvBattery;
    ImageView           mIvShutdown;
    ImageView           mIvResulotionMenu;
    CamShutterWidget    mShutter;
    ImageView           mIvMedialib;
    SimpleTabLinearLayout mCamModeTab;
    TextView            mTvRecordtime;
    View                mControlArea;
    View                mVRemoteCamSettingIco;

    /**
     * Assigned in onPrepareOptionsMenu, so it stays null until the options menu has been prepared;
     * allControlWidgetEnable checks for that before touching it.
     */
    private MenuItem mCamSettings;
    private SJCamera mCamera;
    private SJCamManager mCameraHelper;
    /**
     * Video, photo and general setting groups, each paired with a header item of type -1, are
     * cached by initCamModel; setSettingDatas reuses them on mode change, so initCamModel must
     * have run first.
     */
    private List<SJCameraSettingItem> settingItem_video;
    private SJCameraSettingItem jfCameraSettingItem_video;
    private List<SJCameraSettingItem> settingItem_photo;
    private SJCameraSettingItem jfCameraSettingItem_photo;
    private List<SJCameraSettingItem> settingItem_set;
    private SJCameraSettingItem jfCameraSettingItem_set;
    /**
     * Flat list passed to SJCamManager.setTotalSettingItems, in which each header item of type -1
     * is followed by the items of its category.
     */
    private List<SJCameraSettingItem> settings = new ArrayList<>();

    private Handler mCameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Layout params and vertical paddings of the preview area as inflated; saved once in onCreate
     * so horizonScreenModel can put back what verticalScreenModel replaces.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    private RelativeLayout.LayoutParams previewAreaParams;
    private int paddingTop;
    private int paddingBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_control_c100);
        mToolbar = findViewById(R.id.toolbar);
        mPlayer = findViewById(R.id.ss_video);
        mLoading = findViewById(R.id.pb_loading);
        mVideoLayout = findViewById(R.id.video_layout);
        mPreviewArea = findViewById(R.id.ll_preview_area);
        mTvResulotion = findViewById(R.id.tv_size);
        mIvBattery = findViewById(R.id.iv_battery);
        mIvShutdown = findViewById(R.id.iv_shutdown);
        mIvResulotionMenu = findViewById(R.id.iv_resulotion_menu);
        mShutter = findViewById(R.id.iv_take);
        mIvMedialib = findViewById(R.id.iv_medialib);
        mCamModeTab = findViewById(R.id.jftab);
        mTvRecordtime = findViewById(R.id.tv_recordtime);
        mControlArea = findViewById(R.id.rl_control);
        mVRemoteCamSettingIco = findViewById(R.id.iv_remote_cam_setting);

        findViewById(R.id.iv_shutdown).setOnClickListener(this);
        findViewById(R.id.iv_resulotion_menu).setOnClickListener(this);
        findViewById(R.id.iv_take).setOnClickListener(this);
        findViewById(R.id.iv_medialib).setOnClickListener(this);
        findViewById(R.id.iv_close_remote_setting_ico).setOnClickListener(this);

        // Without a camera from SJCamManager there is nothing to control; returning here also
        // skips every line below that dereferences mCamera.
        if (!SJCamManager.hasCamera()) {
            finish();
            return;
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mCamera = SJCamManager.getCamera();
        // From here on, battery, resolution, mode, record time and event callbacks are routed into
        // the overrides of this class.
        mCamera.setCameraListener(this);
        mCamera.startCameraEventlistener();
        mCameraHelper = SJCamManager.getSjCamManager();
        // These must be saved before initAll, because syncCamera can reach verticalScreenModel for
        // model 11 and overwrite the preview params.
        previewAreaParams = (RelativeLayout.LayoutParams) mPreviewArea.getLayoutParams();
        paddingTop= mPreviewArea.getPaddingTop();
        paddingBottom = mPreviewArea.getPaddingBottom();
        videoLayoutParams = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();

        initAll();
    }

    private void initAll() {
        // The toolbar's up arrow simply closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(this);
        mCamModeTab.setTabSelectListener(this);
        syncCamera();

        initCamModel();

        // The loading spinner is hidden while the stream plays and shown again when it stops;
        // buffer-ready and error states leave it unchanged.
        mPlayer.setIStateLisenter(new MediaView.IStateLisenter() {
            @Override
            public void onBufferReady() {
            }

            @Override
            public void onPlaying() {
                showLoading(false);
            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

            @Override
            public void onError() {
            }
        });
        startPlay();
    }

    private void showLoading(boolean isShow) {
        mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void syncCamera() {
        // The vertical mode tab is shown only when the camera reports isQ5Plus.
        mCamModeTab.setTabVisibility(R.id.iv_cam_mode_vertical, mCamera.isQ5Plus());
        mTvRecordtime.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
        selectCameraModel(mCamera.getCameraModel());
        mTvResulotion.setText(mCamera.getCurrentResolutionValue());
        int cameraModel = mCamera.getCameraModel();
        //录像类型用录像徽标
        int mode = CamShutterWidget.MODE_PHOTO;
        // Example: model 3 (record timelapse) gives MODE_RECORD, while model 6 (capture timelapse)
        // keeps MODE_PHOTO.
        if (cameraModel == 1
                || cameraModel == 3
                || cameraModel == 10
                || cameraModel == 11) {
            mode = CamShutterWidget.MODE_RECORD;
        }
        mShutter.changeMode(mode);
        mShutter.status(mCamera.isRecording());
        // While a recording is running, every control is locked and only the shutter is
        // re-enabled, so the user can stop it; the work is posted to the shutter view and runs
        // later on the UI thread.
        if (mCamera.isRecording()) {
            mShutter.post(new Runnable() {
                @Override
                public void run() {
                    allControlWidgetEnable(false);
                    setViewEnable(mShutter, true);
                }
            });

            mTvRecordtime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择相机模式
     *
     * @param model
     */
    private void selectCameraModel(int model) {
        // 模式类型: 4 拍照, 3 录像
        mCamera.getCameraInfoModel().setModeType(3);
        // Models not listed below, such as 1, keep the record tab and the mode type 3 set just
        // above.
        int id = R.id.iv_cam_mode_record;
        switch (model) {
            case 0:
                mCamera.getCameraInfoModel().setModeType(4);
                id = R.id.iv_cam_mode_capture;
                break;

            case 6:
                mCamera.getCameraInfoModel().setModeType(4);
                id = R.id.iv_cam_mode_capture_timelapse;
                break;

            case 3:
                mCamera.getCameraInfoModel().setModeType(3);
                id = R.id.iv_cam_mode_record_timelapse;
                break;

            case 10:
                mCamera.getCameraInfoModel().setModeType(3);
                id = R.id.iv_cam_mode_car;
                break;

            case 11:
                mCamera.getCameraInfoModel().setModeType(3);
                // Model 11 also switches the preview to the full-screen vertical layout before its
                // tab is selected.
                verticalScreenModel();
                id = R.id.iv_cam_mode_vertical;
                break;
        }
        mCamModeTab.setSelectTab(id,false);
        // As in onTabSelect, leaving model 11 restores the saved horizontal layout.
        if (model != 11 && lastMode == 11) horizonScreenModel();
        // Remembering the model lets the next switch away from 11 restore the horizontal layout.
        lastMode = model;
    }

    /**
     * Locks or unlocks the settings menu item, mode tabs, resolution button, media library button
     * and shutter together; the shutdown and close-banner buttons are left as they are.
     */
    private void allControlWidgetEnable(boolean enable) {
        if (mCamSettings != null) {
            mCamSettings.setEnabled(enable);
        }
        setViewEnable(mCamModeTab, enable);
        setViewEnable(mIvResulotionMenu, enable);
        setViewEnable(mIvMedialib, enable);
        setViewEnable(mShutter, enable);
    }

    private void setViewEnable(View view, boolean enable) {
        if (view == null) return;
        // Disabled views are drawn at half opacity, so the lock is visible as well as enforced.
        view.setAlpha(enable ? 1f : 0.5f);
        view.setEnabled(enable);
    }

    private void showResulotionMenu() {
        List<SJCameraSettingItem.Items> resolutionItems = mCamera.getResolution();
        // With no resolution list from the camera, no dialog is shown.
        if (resolutionItems == null) return;
        String[] items = new String[resolutionItems.size()];
        for (int i = 0; i < resolutionItems.size(); i++) {
            items[i] = resolutionItems.get(i).value;
        }
        // The current resolution index is pre-checked in the single-choice list.
        int checkItem = mCamera.getCurrentResolutionIndex();
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sends the chosen index with no callback; the label above the preview is
                        // refreshed only when the camera reports onCameraResolutionChange.
                        mCamera.changeResolution(i, null);
                        dialogInterface.dismiss();
                    }
                }).show();
    }


    private void onOpenCamSettingsClick() {
        startActivity(new Intent(this, CamSettingsActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shutdown:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.camcore_shutdown)
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The camera is told to shut down and the screen closes right
                                // away, without waiting for a reply.
                                mCamera.shutdown();
                                finish();
                            }
                        }).show();
                break;

            case R.id.iv_resulotion_menu:
                showResulotionMenu();
                break;

            case R.id.iv_take:
                // Controls are locked before the command is sent; a start event re-enables the
                // shutter, and a stop, idle or error event unlocks everything. The direction comes
                // from the widget's own state: a running shutter sends false (stop) and an idle
                // one sends true (start).
                allControlWidgetEnable(false);
                boolean isStart = !mShutter.isStart();
                mCamera.shutter(isStart, null);
                break;

            case R.id.iv_medialib:
                Intent intent = new Intent(this, MediaListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_close_remote_setting_ico:
                // Hides only the remote-setting banner; the lock set by MENU_ON stays until
                // MENU_OFF arrives.
                mVRemoteCamSettingIco.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The control area height is taken from one of two dimension resources, chosen by the new
        // orientation.
        ViewGroup.LayoutParams params = mControlArea.getLayoutParams();
        params.height = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getDimensionPixelSize(R.dimen.control_area_portait_height)
                : getResources().getDimensionPixelSize(R.dimen.control_area_landscape_height);
        mControlArea.setLayoutParams(params);

        // Portrait restores top and bottom padding from resources, while landscape sets both to 0
        // so the preview can use the full height.
        int top = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getDimensionPixelSize(R.dimen.preview_area_top) : 0;
        int bottom = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getDimensionPixelSize(R.dimen.preview_area_bottom) : 0;
        mPreviewArea.setPadding(mPreviewArea.getPaddingLeft(), top, mPreviewArea.getPaddingRight(), bottom);

        RelativeLayout.LayoutParams timeparams = (RelativeLayout.LayoutParams) mTvRecordtime.getLayoutParams();
        timeparams.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getDimensionPixelSize(R.dimen.recorde_time_top_margin)
                : getResources().getDimensionPixelSize(R.dimen.recorde_time_landscape_top_margin);
        timeparams.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getDimensionPixelSize(R.dimen.recorde_time_right_margin)
                : getResources().getDimensionPixelSize(R.dimen.recorde_time_landscape_right_margin);
        mTvRecordtime.setLayoutParams(timeparams);
        // Portrait aligns the timer to the parent's right edge and clears centering, and landscape
        // centers it and clears right alignment; addRule with 0 removes the other rule.
        timeparams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        timeparams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                        ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT
                , 0);

        // Landscape taps can hide the control area, so returning to portrait always shows it
        // again; the toolbar then copies its visibility so the two stay paired.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mControlArea.getVisibility() == View.GONE)
            mControlArea.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(mControlArea.getVisibility());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_cam_settings:
                onOpenCamSettingsClick();
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cam_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the settings item so allControlWidgetEnable can enable or disable it with the
        // other controls.
        mCamSettings = menu.findItem(R.id.menu_cam_settings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCameraBatteryChange(int battery) {
        mIvBattery.setBatteryLevel(battery);
    }

    @Override
    public void onCameraResolutionChange() {
        refreshResulotionDefaultValue();
    }

    private void refreshResulotionDefaultValue() {
        String value = mCamera.getCurrentResolutionValue();
        mTvResulotion.setText(value + "");
    }

    @Override
    public void onCameraModeChange() {
        //切换模式，需要去切换设置里面的Category 和 SelectItems
        int currentCategoryModel = mCamera.getCameraModel();
        // If no category matches the new model, the settings list and the manager's current
        // category are left as they were.
        CameraModelCategory category = getCameraModelCategoryByModel(currentCategoryModel);
        if (category != null) {
            mCameraHelper.setCurrentModelCategory(category);
            List<SJCameraSettingItem> sjCameraSettingItems = category.getSettingItem();

            // A header item of type -1 carries the category title and is placed ahead of that
            // category's items.
            SJCameraSettingItem categoryTitle = new SJCameraSettingItem();
            categoryTitle.title = category.getTitle();
            categoryTitle.type = -1;
            setSettingDatas(sjCameraSettingItems, categoryTitle);
        }
    }

    @Override
    public void onCameraLostConnection() {
        // A lost connection shows a Wi-Fi hint and closes the screen.
        Toast.makeText(this, R.string.check_wifi, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCameraRecordTime(String time) {
        mTvRecordtime.setText(time);
    }

    @Override
    public void onCameraEvent(int eventStatus, Bundle param) {
        // Unlisted event codes are ignored. The start cases below fall through into
        // CAPTURE_TIMELAPSE_START, which starts the shutter and locks the controls but leaves the
        // record time view as it is.
        switch (eventStatus) {
            case ISCamera.RECORD_START:
            case ISCamera.RECORD_TIMELAPSE_START:
            case ISCEvent.EVENT_RECORD_CAR_START:
                mTvRecordtime.setVisibility(View.VISIBLE);
                // 继续执行开始录像的处理
            case ISCamera.CAPTURE_TIMELAPSE_START:
                mShutter.start();
                allControlWidgetEnable(false);
                setViewEnable(mShutter, true);
                break;

            // Every stop event hides the timer, resets its text to 00:00:00, resets the shutter
            // and unlocks all controls.
            case ISCamera.RECORD_STOP:
            case ISCamera.RECORD_TIMELAPSE_STOP:
            case ISCamera.CAPTURE_TIMELAPSE_STOP:
            case ISCEvent.EVENT_RECORD_CAR_STOP:
                mTvRecordtime.setVisibility(View.GONE);
                mTvRecordtime.setText("00:00:00");
                mShutter.stop();
                allControlWidgetEnable(true);
                break;

            // A single photo capture ends by resetting the shutter and unlocking, without touching
            // the timer.
            case ISCamera.CAPTURE_STOP:
                mShutter.stop();
                allControlWidgetEnable(true);
                break;

            // VIDEO_STREAM_REFRESH is the one place, besides initAll, that starts the preview stream.
            case ISCamera.VIDEO_STREAM_REFRESH:
                startPlay();
                break;
            case ISCamera.CAMERA_MODEL_CHANGE:
                selectCameraModel(mCamera.getCameraModel());
                break;
            // Handled like a stop event, but the timer text is not reset.
            case ISCamera.STORAGE_RUNOUT:
                Toast.makeText(this, R.string.storage_runout,Toast.LENGTH_SHORT).show();
                mShutter.stop();
                allControlWidgetEnable(true);
                mTvRecordtime.setVisibility(View.GONE);
                break;

            // While the camera is being set up remotely, the controls are locked and the preview
            // is stopped. MENU_OFF unlocks the controls but does not restart the preview.
            case ISCamera.MENU_ON:
                mVRemoteCamSettingIco.setVisibility(View.VISIBLE);
                allControlWidgetEnable(false);
                stopPlay();
                break;
            case ISCamera.MENU_OFF:
                mVRemoteCamSettingIco.setVisibility(View.GONE);
                allControlWidgetEnable(true);
                break;

            // BUSY and IDLE only lock or unlock the controls; the shutter state is unchanged.
            case ISCamera.BUSY:
                allControlWidgetEnable(false);
                break;
            case ISCamera.IDLE:
                allControlWidgetEnable(true);
                break;
            case ISCamera.SHUTTER_ACTION_ERROR:
                Toast.makeText(this, R.string.camcore_tip_check_sdcard, Toast.LENGTH_SHORT).show();
                allControlWidgetEnable(true);
                break;
            case ISCamera.PREVIEW_VIDEO_STOP:
                stopPlay();
                break;
            // A camera reset closes this screen.
            case ISCamera.RESET_CAMERA:
                finish();
                break;
        }
    }

    private void startPlay() {
        // Plays the camera's preview URL over the network in the MediaView, and the spinner
        // follows through the state listener set in initAll.
        mPlayer.playByNet(mCamera.getPreviewVideoUrl());
    }

    private void stopPlay() {
        // Guarded because stopPlay is reached from onPause and camera events as well as from the
        // UI.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera != null) {
            mCamera.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is stopped before the camera is told to pause.
        stopPlay();
        if (mCamera != null) {
            mCamera.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "+++++onRestart+++++");
        // After coming back from a stopped state, for example from the settings or media screens
        // started here, the current model is sent to the camera again.
        mCamera.changeCameraModel(mCamera.getCameraModel(), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera manager and drops the reference, so any later lifecycle call finds
        // mCamera null.
        SJCamManager.release();
        mCamera = null;
    }

    @Override
    public void onTabSelect(final View view) {
        // Tab ids map to camera models as capture 0, capture timelapse 6, record timelapse 3, car
        // 10 and vertical 11; any other tab, including the plain record tab, gives 1. This is the
        // reverse of the mapping in selectCameraModel.
        int model = 1;
        int id = view.getId();
        switch (id) {
            case R.id.iv_cam_mode_capture_timelapse:
                model = 6;
                break;

            case R.id.iv_cam_mode_record_timelapse:
                model = 3;
                break;
            case R.id.iv_cam_mode_capture:
                model = 0;
                break;
            case R.id.iv_cam_mode_car:
                model = 10;
                break;
            case R.id.iv_cam_mode_vertical:
                model = 11;
                break;
            default:
                model = 1;
                break;
        }
        // Example: going from vertical (lastMode 11) to capture (0) restores the horizontal
        // layout, while going from 0 to 3 leaves the layout alone.
        if (model == 11) {
            verticalScreenModel();
        } else if(lastMode == 11){
            horizonScreenModel();
        }

        //录像类型用录像徽标
        int shutterMode = CamShutterWidget.MODE_PHOTO;
        // Models 1, 3, 10 and 11 are the video models and use the record badge (MODE_RECORD). The same
        // list appears in syncCamera, initCamModel and setSettingDatas, and these must be kept in
        // step.
        if (model == 1
                || model == 3
                || model == 10
                || model == 11) {

            shutterMode = CamShutterWidget.MODE_RECORD;
        }
        mShutter.changeMode(shutterMode);
        // The UI has already switched locally; the camera is asked to change model with no
        // callback.
        mCamera.changeCameraModel(model, null);
        lastMode = model;
    }

    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Starts at 1, the same model the default record tab maps to.
     */
    private int lastMode = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The band between the toolbar's bottom and the control area's top is the preview region
        // where taps toggle the overlays; it is measured again on every event.
        int top = mToolbar.getTop() + mToolbar.getHeight();
        int bottom = mControlArea.getTop();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_UP:
                // A tap is an up within 5 pixels of the down point on both axes: down at (100,
                // 200) and up at (103, 204) counts, but up at (100, 210) does not.
                if (Math.abs(mDownX - ev.getX()) <= 5 && Math.abs(mDownY - ev.getY()) <= 5) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() > top && ev.getY() < bottom) {

                            // The toolbar flips and the control area copies it, so both hide or
                            // show together.
                            mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            mControlArea.setVisibility(mToolbar.getVisibility());
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;

        }
        // The event always goes on to the normal dispatch, so buttons and tabs under the finger
        // still receive it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Either volume key works as the shutter in the same way as iv_take; returning true
            // consumes the key, so the volume is not changed.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                allControlWidgetEnable(false);
                boolean isStart = !mShutter.isStart();
                mCamera.shutter(isStart, null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks every category once, marks the one matching the current model as selected, and builds
     * the initial settings list from the matching category, the video or photo group and the
     * general group. Categories are appended in the order the manager returns them.
     */
    private void initCamModel() {
        int currentCategoryModel = mCamera.getCameraModel();
        List<CameraModelCategory> categories = mCameraHelper.getSettingCategory();
        // With no categories, the settings list stays empty and the manager is not given a list.
        if (categories == null || categories.size() <= 0) return;
        for (CameraModelCategory category : categories) {
            //得到当前模式
            if (currentCategoryModel == category.getModel()) {
                category.setSelected(true);
                mCameraHelper.setCurrentModelCategory(category);
                List<SJCameraSettingItem> sjCameraSettingItems = category.getSettingItem();
                SJCameraSettingItem categoryTitle = new SJCameraSettingItem();
                categoryTitle.title = category.getTitle();
                categoryTitle.type = -1;
                // The matching category's title header and items go first in the list.
                settings.add(categoryTitle);
                settings.addAll(sjCameraSettingItems);
            } else {
                category.setSelected(false);
            }

            //得到当前录像模式列表
            if (category.getModel_type() == 3) {
                settingItem_video = category.getSettingItem();
                jfCameraSettingItem_video = new SJCameraSettingItem();
                jfCameraSettingItem_video.title = category.getTitle();
                jfCameraSettingItem_video.type = -1;
                // The video group is added to the list only when the current model is a video
                // model (1, 3, 10 or 11), but it is cached and registered with the manager either
                // way.
                if (currentCategoryModel == 1
                        || currentCategoryModel == 10
                        || currentCategoryModel == 3
                        || currentCategoryModel == 11
                        ) {
                    settings.add(jfCameraSettingItem_video);
                    settings.addAll(settingItem_video);
                }
                mCameraHelper.setCurrentVideoCategory(category);
            }

            //得到当前拍照模式列表
            if (category.getModel_type() == 4) {
                settingItem_photo = category.getSettingItem();
                jfCameraSettingItem_photo = new SJCameraSettingItem();
                jfCameraSettingItem_photo.title = category.getTitle();
                jfCameraSettingItem_photo.type = -1;
                // The photo group is added only for the photo models 0 and 6, while it is always
                // cached and registered.
                if (currentCategoryModel == 0
                        || currentCategoryModel == 6) {
                    settings.add(jfCameraSettingItem_photo);
                    settings.addAll(settingItem_photo);
                }
                mCameraHelper.setCurrentPhotoCategory(category);
            }

            // Model type 0 is the general settings group, which is added whatever the current
            // model.
            if (category.getModel_type() == 0) {
                settingItem_set = category.getSettingItem();
                jfCameraSettingItem_set = new SJCameraSettingItem();
                jfCameraSettingItem_set.title = category.getTitle();
                jfCameraSettingItem_set.type = -1;
                settings.add(jfCameraSettingItem_set);
                settings.addAll(settingItem_set);
                mCameraHelper.setCurrentSettingCategory(category);
            }
        }
        mCameraHelper.setTotalSettingItems(settings);
    }

    /**
     * Returns the first category whose model equals the argument, or null when there is no match
     * or no categories.
     */
    private CameraModelCategory getCameraModelCategoryByModel(int model) {
        List<CameraModelCategory> categories = mCameraHelper.getSettingCategory();
        if (categories != null && categories.size() > 0) {
            for (CameraModelCategory category : categories) {
                if (category.getModel() == model) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the list in the order: mode category, then the video or photo group for the current
     * model, then the general group, reusing the groups cached by initCamModel.
     */
    private void setSettingDatas(List<SJCameraSettingItem> sjCameraSettingItems, SJCameraSettingItem categoryTitle) {
        settings.clear();
        settings.add(categoryTitle);
        settings.addAll(sjCameraSettingItems);
        //得到当前模式
        int currentCategoryModel = mCamera.getCameraModel();
        if (currentCategoryModel == 1
                || currentCategoryModel == 3
                || currentCategoryModel == 10
                || currentCategoryModel == 11
                ) {
            settings.add(jfCameraSettingItem_video);
            settings.addAll(settingItem_video);
        }
        if (currentCategoryModel == 0
                || currentCategoryModel == 6) {
            settings.add(jfCameraSettingItem_photo);
            settings.addAll(settingItem_photo);
        }

        // The general header is always added, but its items only when that group is non-null and
        // not empty.
        settings.add(jfCameraSettingItem_set);
        if (settingItem_set != null && settingItem_set.size() > 0) {
            settings.addAll(settingItem_set);
        }
        mCameraHelper.setTotalSettingItems(settings);
    }
    /**
     * Drops the padding and makes the preview area and video frame fill their parents for the
     * vertical mode.
     */
    private void verticalScreenModel() {
        mPreviewArea.setPadding(0,0,0,0);

        RelativeLayout.LayoutParams hparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPreviewArea.setLayoutParams(hparams);
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoLayout.setLayoutParams(vparams);
    }

    /**
     * Puts back the params and vertical paddings saved in onCreate; left and right padding are set
     * to 0 rather than to saved values.
     */
    private void horizonScreenModel() {
        mPreviewArea.setPadding(0,paddingTop,0,paddingBottom);
        mPreviewArea.setLayoutParams(previewAreaParams);
        mVideoLayout.setLayoutParams(videoLayoutParams);
    }
}
