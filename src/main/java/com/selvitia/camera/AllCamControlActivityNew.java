/*
 * Runs a live camera control screen. It binds to the camera held by SJCamManager, starts its
 * preview stream, and lets the user pick a video or photo mode from a horizontal scroll bar, start
 * or stop shooting, and change the resolution or a mode's sub-option through two popups. Mode
 * state lives in three places: the selected flags in the two category lists, the current category
 * held by the JFCamera helper, and the camera's own settings. setSelectedModel and onScrollEnd
 * update all three together, through setCam. Camera callbacks, EventBus events and a Wi-Fi network
 * callback update the widgets or close the screen. On x86 CPUs onCreate stops before binding a
 * camera, so mCamera stays null.
 */
package com.selvitia.camera;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.adapter.AllWinCamModelPickerAdapter;
import com.selvitia.camera.adapter.ItemSettingAdapter2;
import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.allwinner.AllwinnerCamera.ACamMode;
import com.selvitia.camera.amba.add.CamItemBean;
import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.amba.add.EventModel;
import com.selvitia.camera.amba.add.IActionClickCallBack;
import com.selvitia.camera.amba.add.ItemSettingAdapter;
import com.selvitia.camera.amba.add.MFEvent;
import com.selvitia.camera.common.JFCamera;
import com.selvitia.camera.core.CountDownCallback;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCameraSettingItem;
import com.selvitia.camera.core.callback.OnCameraListener;
import com.selvitia.camera.medialib.medialist.MediaListActivity;
import com.selvitia.camera.utils.ConfUtils;
import com.selvitia.camera.utils.DUtils;
import com.selvitia.camera.utils.EventBusUtils;
import com.selvitia.camera.utils.ListUtils;
import com.selvitia.camera.utils.LogUtils;
import com.selvitia.camera.utils.OrientationPlayHelper;
import com.selvitia.camera.utils.StatusBarUtil;
import com.selvitia.camera.utils.ToastUtils;
import com.selvitia.camera.utils.UIUtils;
import com.selvitia.camera.utils.camera.ISCamera;
import com.selvitia.camera.utils.camera.SCBatteryStateCallback;
import com.selvitia.camera.widget.RatioFrameLayout;
import com.selvitia.camera.widget.discretescrollview.DSVOrientation;
import com.selvitia.camera.widget.discretescrollview.DiscreteScrollView;
import com.softwinner.un.tool.video.UNVideoViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity registers itself as every listener it needs: camera events, preview video state,
 * countdown, battery state, the mode bar's item and scroll changes, clicks, popup row clicks and
 * permission results. Several of these interface methods are left empty.
 */
public class AllCamControlActivityNew extends AppCompatActivity implements OnCameraListener,
        UNVideoViewHelper.UNVideoViewListener, CountDownCallback, SCBatteryStateCallback,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        View.OnClickListener, IActionClickCallBack,
        EasyPermissions.PermissionCallbacks {

    /**
     * Left empty. The mode shown on screen is driven by setSelectedModel, onScrollEnd and onResume
     * rather than by this callback.
     */
    @Override
    public void onCameraModeChange() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so customEvent can receive MFEvent 310 while the screen is open.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Keeps the display awake for as long as the live preview screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_main));
        setContentView(R.layout.activity_allwin_new_control);
        mDiscreteScrollView = findViewById(R.id.model_picker);
        mPlayerView = findViewById(R.id.ss_video);
        mLoading = findViewById(R.id.pb_loading);
        mIvAvailable = findViewById(R.id.iv_available);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvBattery = findViewById(R.id.iv_battery);
        mTvRecordtime = findViewById(R.id.tv_recordtime);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvMediaLib = findViewById(R.id.iv_medialib);
        mTvResulotion = findViewById(R.id.tv_resolution);
        mTvParameter = findViewById(R.id.tv_parameter);
        mIvRedPoint = findViewById(R.id.iv_red_point);
        mIVshutdown = findViewById(R.id.iv_shutdown);
        mTimelapseBg = findViewById(R.id.fl_timelapse_bg);
        topView = findViewById(R.id.top_view);
        videoFrame = findViewById(R.id.video_layout);
        backView = findViewById(R.id.iv_back);
        backView2 = findViewById(R.id.iv_back2);
        gimbalView = findViewById(R.id.iv_gimbal);
        bottomShadowview = findViewById(R.id.view1);
        topShadowview = findViewById(R.id.view2);
        mCoverView = findViewById(R.id.cover_view);
        mTvCountDown = findViewById(R.id.tv_countdown);

        // Listeners are attached before the x86 check, so on that CPU the back buttons still
        // respond while onClick ignores the rest.
        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        mIVshutdown.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        backView.setOnClickListener(this);
        backView2.setOnClickListener(this);
        mTvResulotion.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        gimbalView.setOnClickListener(this);
        // On x86 setup ends here. No camera is bound, no stream is started, no network callback is
        // registered and initParams never captures the layout params.
        if (ConfUtils.isCpuX86()) {
            return;
        }
        // The cast requires SJCamManager to hold an AllwinnerCamera. Any other camera type would
        // throw ClassCastException here.
        mCamera = (AllwinnerCamera) SJCamManager.getCamera();
        mCameraHelper = JFCamera.getCamera();
        // Without a camera the screen closes at once. The return keeps the later setup from
        // touching the null field.
        if (mCamera == null) {
            finish();
            return;
        }
        mCamera.setCameraListener(this);
        mCamera.addBatteryStateListener(this);
        mCamera.setCountdownCallback(this);
        // The helper renders the stream into mPlayerView. Its listener callbacks, videoViewShow
        // and videoViewEnd, hide or show the loading spinner.
        UNVideoViewHelper videoViewHelper = new UNVideoViewHelper(this, mPlayerView);
        mCamera.setVideoHelper(videoViewHelper);
        videoViewHelper.setVideoViewListener(this);
        // initAll needs both mCamera and mCameraHelper set. initParams must run here, on the
        // inflated layout, because the portrait branch of onConfigurationChanged restores the
        // params it saves.
        initAll();
        // The stream starts one second later, not right away. See firstStartVideoStream.
        firstStartVideoStream();
        initParams();
        // The helper is created only once per activity instance.
        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }
        // The flag makes sure the Wi-Fi callback is registered once. onDestroy checks the same
        // flag before unregistering.
        if (!isNetworkCallbackRegistered) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                    networkCallback
            );
            isNetworkCallbackRegistered = true;
        }
    }

    /**
     * Called from networkCallback.onLost, so the UI work is moved onto the main thread. It shows
     * the spinner, warns about Wi-Fi, posts an EventModel built from null and 33 through
     * EventBusUtils, then closes the screen.
     */
    protected void wifiBreak() {
        runOnUiThread(() -> {
            showVideoLoading(true);
            ToastUtils.showLong(this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });
    }

    /**
     * Waits 1000 ms on mPlayerView's queue before asking the camera to stream. The null check
     * matters because onDestroy may clear mCamera during that delay.
     */
    private void firstStartVideoStream() {
        mPlayerView.postDelayed(() -> {
            if (mCamera != null) {
                mCamera.startVideoStream();
            }
        }, 1000);
    }

    /**
     * The order is required. syncCamera selects entries by position in the lists that
     * initCameraData fills.
     */
    private void initAll() {
        initCameraData();
        syncCamera();// 与相机同步当前状态
    }

    /** 录像模式列表 */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    /** 拍照模式列表 */
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    /** 模式选择栏适配器 */
    private AllWinCamModelPickerAdapter modelPickerAdapter;
    /** 当前模式在列表中的position，注意：这个是position ，不是model */
    private int currentModelInList;

    /** 添加模式 设置些参数 */
    private void initCameraData() {
        // Fills the two mode lists in a fixed order. Video is normal, loop, time-lapse, then slow
        // motion when allowed. Photo is normal, time-lapse photo, self-timer, then burst. onResume
        // selects by these positions (1, 2, 3), so reordering the adds changes what it picks. Each
        // category stores the setting cmd that setCam and the parameter popup use for that mode.
        List<CameraModelCategory> totalModels = new ArrayList<>();
        CameraModelCategory vid = new CameraModelCategory();
        vid.setModel(ACamMode.NORMAL_RECORDE);
        vid.setType(1);
        vid.setCmd(41018);
        mVideoModelList.add(vid);
        CameraModelCategory img = new CameraModelCategory();
        img.setModel(ACamMode.NORMAL_CAPTURE);
        img.setType(0);
        img.setCmd(41016);
        mPhotoModelList.add(img);
        CameraModelCategory loopVideo = new CameraModelCategory();
        loopVideo.setModel(ACamMode.LOOP_RECORDE);
        loopVideo.setType(1);
        loopVideo.setCmd(40963);
        mVideoModelList.add(loopVideo);
        CameraModelCategory timeLapseVideo = new CameraModelCategory();
        timeLapseVideo.setModel(ACamMode.AUTO_TIME_RECORDE);
        timeLapseVideo.setType(1);
        timeLapseVideo.setCmd(41028);
        mVideoModelList.add(timeLapseVideo);
        CameraModelCategory timeLapsePhoto = new CameraModelCategory();
        timeLapsePhoto.setModel(ACamMode.TIME_CAPTURE);
        timeLapsePhoto.setType(2);
        timeLapsePhoto.setCmd(41036);
        mPhotoModelList.add(timeLapsePhoto);
        CameraModelCategory selfTimerPhoto = new CameraModelCategory();
        selfTimerPhoto.setModel(ACamMode.AUTO_TIME_CAPTURE);
        selfTimerPhoto.setType(2);
        selfTimerPhoto.setCmd(41038);
        mPhotoModelList.add(selfTimerPhoto);
        CameraModelCategory burstPhoto = new CameraModelCategory();
        burstPhoto.setModel(ACamMode.NOTION_CAPTURE);
        burstPhoto.setType(2);
        burstPhoto.setCmd(41048);
        mPhotoModelList.add(burstPhoto);
        // Slow motion is added only when the camera reports a model string outside the five
        // listed. A missing camera info or model string also leaves it out. When added, it goes to
        // the front of totalModels but to the end of the video list.
        if (mCamera.getCameraInfoModel() != null && mCamera.getCameraInfoModel().getCameraModel() != null) {
            if (!mCamera.getCameraInfoModel().getCameraModel().equals("OnepaaP4plus_4653") && !mCamera.getCameraInfoModel().getCameraModel().equals("SJ4000air_sjcam") && !mCamera.getCameraInfoModel().getCameraModel().equals("SJ4000S_4653") && !mCamera.getCameraInfoModel().getCameraModel().equals("sj4000air") && !mCamera.getCameraInfoModel().getCameraModel().equals("rc5")) {
                CameraModelCategory slowMotionVideo = new CameraModelCategory();
                slowMotionVideo.setModel(ACamMode.SLOW_RECORDE);
                slowMotionVideo.setType(1);
                slowMotionVideo.setCmd(41030);
                mVideoModelList.add(slowMotionVideo);
                totalModels.add(slowMotionVideo);
            }
        }
        totalModels.add(vid);
        totalModels.add(img);
        totalModels.add(loopVideo);
        totalModels.add(timeLapseVideo);
        totalModels.add(timeLapsePhoto);
        totalModels.add(selfTimerPhoto);
        totalModels.add(burstPhoto);
        // The helper receives every category, with slow motion first when present.
        mCameraHelper.setTotalCategorys(totalModels);

        // The adapter is built on whichever list matches the camera's current mode. Later the
        // toggle button and onResume swap its list through setModels.
        int curModel = mCamera.getCameraModel();//获取当前模式
        if (isVideo(curModel)) {//当前是录像模式
            modelPickerAdapter = new AllWinCamModelPickerAdapter(this, mVideoModelList);
            // Gives 0 both for the first entry and for a mode missing from the list.
            currentModelInList = getCurrentModelInList(curModel, mVideoModelList);
        } else {            //当前是拍照模式
            modelPickerAdapter = new AllWinCamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(curModel, mPhotoModelList);
        }
        //左右水平滑动栏设置
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50); //表示当前中间的Item滚动到下一个Item的时间
        // Posted, so it runs after the bar is attached. It is skipped if the screen is already
        // closing. Widgets are disabled while recording. Position 0 needs no scroll. A stored
        // position past the adapter's item count is not scrolled to.
        mDiscreteScrollView.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (mCamera != null) {
                allControlWidgetEnable(!mCamera.isRecording());
            }
            if (currentModelInList == 0) {
                return;
            }
            if (modelPickerAdapter == null || currentModelInList < modelPickerAdapter.getItemCount()) { // 滚动到指定的模式
                mDiscreteScrollView.scrollToPosition(currentModelInList);
            }
        });
    }

    /**
     * 获取当前模式在列表中的position
     * 因为当前模式有可能是：拍照模式或者是录像模式，
     * 而要显示在列表中的话，要根据拍照模式还是录像模式设置
     *
     * @param curModel
     * @param models
     * @return
     */
    private int getCurrentModelInList(int curModel, List<CameraModelCategory> models) {
        // Linear search that returns the index of the first category whose mode equals curModel,
        // or 0 when the list is empty or nothing matches. For example, AUTO_TIME_CAPTURE in the
        // photo list (normal, time-lapse, self-timer, burst) gives 2.
        int position = 0;
        if (ListUtils.isEmpty(models)) {
            return position;
        }
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getModel() == curModel) {
                position = i;
                break;
            }
        }
        return position;
    }

    /** 与相机同步状态 */
    private void syncCamera() {        //初始化录像时间，以及判断当前是否是正在录像状态
        // Also called on SYNC_CONFIG_FINISH. Selecting the mode again goes through
        // setSelectedModel, so it resends the setCam settings and changeCameraModel to the camera
        // rather than only redrawing.
        mTvRecordtime.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
        int curModel = mCamera.getCameraModel();//获取当前模式
        if (isVideo(curModel)) {
            // getCategoryByModel turns the camera's mode into a list position, and falls back to 0
            // (the normal mode) when the mode is not in that list.
            setSelectedModel(getCategoryByModel(curModel, mVideoModelList), mVideoModelList);
        } else {
            setSelectedModel(getCategoryByModel(curModel, mPhotoModelList), mPhotoModelList);
        }
        // Must follow setSelectedModel, because changeTwoButtonState reads the helper's current
        // category, which that call has just set.
        changeTwoButtonState();
        mTvResulotion.setText(mCamera.getCurrentResolutionValue());
        mIvAvailable.setSelected(mCamera.isRecording());
        if (mCamera.isRecording()) {
            // Posted so it runs once the views are attached. While recording, every grouped
            // control is disabled and only the shutter stays enabled, so the user can stop.
            mIvAvailable.post(() -> {
                allControlWidgetEnable(false);
                setViewEnable(mIvAvailable, true);
            });
            mTvRecordtime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same search as getCurrentModelInList. It returns the first matching index, or 0 on an empty
     * list or no match.
     */
    private int getCategoryByModel(int model, List<CameraModelCategory> lists) {
        int position = 0;
        if (!ListUtils.isEmpty(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                if (model == lists.get(i).getModel()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private void changeTwoButtonState() {
        // Requires the helper to already hold a current category, which setSelectedModel or
        // onScrollEnd sets. A null category would throw here.
        int model = mCameraHelper.getCurrentModelCategory().getModel();
        // Video modes use the record selector. Photo modes use the plain capture icon, except
        // time-lapse and self-timer photo, which get their own selector. mivUnavailable's selected
        // state marks photo mode.
        if (isVideo(model)) {
            mIvAvailable.setImageResource(R.drawable.cam_record_selector);
            mivUnavailable.setSelected(false);
        } else {
            if (model != ACamMode.AUTO_TIME_CAPTURE && model != ACamMode.TIME_CAPTURE) {
                mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
            } else {
                mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
            }
            mivUnavailable.setSelected(true);
        }
    }

    /**
     * @des 启用或禁用所有控制控件及模式选择栏的滑动
     */
    private void allControlWidgetEnable(boolean enable) {
        // The shutter (mIvAvailable) is not in this group, so callers that disable everything
        // re-enable it on its own with setViewEnable.
        setViewEnable(mivUnavailable, enable);
        setViewEnable(mIvMediaLib, enable);
        setViewEnable(mIvSetting, enable);
        setViewEnable(mTvResulotion, enable);
        setViewEnable(mTvParameter, enable);
        setViewEnable(mDiscreteScrollView, enable);
        // DSVOrientation.setCanScroll is a static call, so it switches mode-bar scrolling on or
        // off beyond this view instance.
        DSVOrientation.setCanScroll(enable);
    }

    /**
     * A disabled view is dimmed to half alpha as well as made non-clickable. Null views are
     * ignored.
     */
    private void setViewEnable(View view, boolean enable) {
        if (view == null) return;
        view.setAlpha(enable ? 1f : .5f);
        view.setEnabled(enable);
    }

    /** 显示分辨率菜单窗口 */
    private PopupWindow popWnd;
    /** 弹出窗口试图 */
    private View mPopupView;
    /**
     * Shared by both popups. Each show method points it back at its own popup's list before
     * setting the adapter.
     */
    private RecyclerView recycler;
    private TextView mTvTitle;
    private ItemSettingAdapter itemAdapter;
    /**
     * Set by showRightQuickMenu and read by onActionClick. The parameter row click depends on that
     * popup having been opened first.
     */
    private String rightSettingCmd;
    private AllwinnerCamera mCamera;
    private JFCamera mCameraHelper;
    private OrientationPlayHelper orientationPlayHelper;
    /**
     * Holds the mode that was active before the last photo/video toggle, or -1 before the first
     * toggle.
     */
    private int oldModel = -1;
    /**
     * Written by showResulotionMenu, setSelectedModel and onScrollEnd. onActionClick's resolution
     * branch passes whatever value was stored last to setDefaultValue.
     */
    private int cmd;
    private ItemSettingAdapter2 itemAdapter2;

    /**
     * Builds one row per resolution option and checks the row whose value equals the setting's
     * default. checked keeps the last matching index, or 0 when nothing matches. The setting's cmd
     * string is parsed into the shared cmd field for onActionClick.
     */
    private void showResulotionMenu() {
        ArrayList<CamItemBean> datas = new ArrayList<>();
        SJCameraSettingItem defaultResolution = mCamera.getCurrentResolutionV2();
        if (defaultResolution == null) return;
        cmd = Integer.parseInt(defaultResolution.cmd);
        int checked = 0;
        for (int i = 0; i < defaultResolution.list.size(); i++) {
            SJCameraSettingItem.Items item = defaultResolution.list.get(i);
            CamItemBean itemBean = new CamItemBean();
            itemBean.setTitle(item.value);
            itemBean.setChecked(item.value.equals(defaultResolution.getDefaultValue()));
            if (itemBean.isChecked()) {
                checked = i;
            }
            itemBean.setResId(0);
            datas.add(itemBean);
        }

        // The popup view, window and adapter are created once and reused, so the divider
        // decoration is added only on the first show.
        if (mPopupView == null) {
            mPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView.findViewById(R.id.recycler);
            mTvTitle = mPopupView.findViewById(R.id.tv_title);
            popWnd = new PopupWindow(this);
            popWnd.setContentView(mPopupView);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }
        // Width is 180dp. Height is 250dp for four or more options, else count × 55 + 35 dp. For
        // example, three options give 200dp.
        popWnd.setWidth(DUtils.dip2Px(180));
        int height = 0;
        if (defaultResolution.list.size() >= 4) {
            height = 250;
        } else {
            height = defaultResolution.list.size() * 55 + 35;
        }
        popWnd.setHeight(DUtils.dip2Px(height));

        popWnd.setAnimationStyle(R.style.anim_left);
        // The flag differs between the two popups, 1 here and 2 for the parameter popup. These are
        // the same values that onActionClick's branches test.
        itemAdapter.setDatas(datas);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int decorHeight = getWindow().getDecorView().getHeight();
        // The y offset is the part of the decor view below the visible frame plus 20 px. For
        // example, a 2400 px decor with the visible bottom at 2280 places the popup 140 px above
        // the bottom edge.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, decorHeight - frame.bottom + 20);
        mTvTitle.setText(defaultResolution.title);
        itemAdapter.setClickCallBack(this);
        // Both popups share the recycler field, so it is pointed back at this popup's list.
        recycler = mPopupView.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        // Brings the current resolution row into view when there are more rows than the popup
        // height shows.
        recycler.scrollToPosition(checked);
    }

    /**
     * Returns the first camera setting whose non-empty cmd string equals cmd. It returns null when
     * the setting list is empty or nothing matches. Both popups and setCam's index lookups go
     * through this search.
     */
    public SJCameraSettingItem getCurrentQuickRight(String cmd) {
        List<SJCameraSettingItem> settingItemlist = mCamera.getSettingItems();
        if (!ListUtils.isEmpty(settingItemlist)) {
            for (SJCameraSettingItem settingItem : settingItemlist) {
                if (!TextUtils.isEmpty(settingItem.cmd)) {
                    String itemCmd = settingItem.cmd;
                    if (itemCmd.equals(cmd)) {
                        return settingItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Saved by initParams from the inflated layout, and put back when the portrait branch of
     * onConfigurationChanged runs.
     */
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVshutdownParams;

    /**
     * Looks up the setting named by the current category's cmd. Burst, for example, has cmd 41048,
     * so it looks up setting "41048". Modes without such a setting open no popup.
     */
    private void showRightQuickMenu() {
        ArrayList<CamItemBean> datas = new ArrayList<>();
        SJCameraSettingItem parameterItem = getCurrentQuickRight(String.valueOf(mCameraHelper.getCurrentModelCategory().getCmd()));
        if (parameterItem == null) return;
        rightSettingCmd = parameterItem.cmd;
        int checked = 0;
        for (int i = 0; i < parameterItem.list.size(); i++) {
            // Skipped here, so every row in datas sits one below its index in
            // parameterItem.list; onActionClick adds the 1 back.
            if (i == 0) {// 过滤掉原文件为 标题默认索引项
                continue;
            }
            SJCameraSettingItem.Items item = parameterItem.list.get(i);
            CamItemBean itemBean = new CamItemBean();
            itemBean.setTitle(item.value);
            itemBean.setChecked(item.value.equals(parameterItem.getDefaultValue()));
            if (itemBean.isChecked()) {
                // Example: values [title, a, b, c] with default b. The rows are a, b, c, and b
                // sits at i = 2, so checked = 1.
                checked = i - 1;
            }
            itemBean.setResId(0);
            datas.add(itemBean);
        }

        if (mPopupView2 == null) {
            mPopupView2 = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            // On first creation the shared recycler field is pointed at this popup's list, so the
            // layout manager and divider attach to it and not to the resolution popup.
            recycler = mPopupView2.findViewById(R.id.recycler);
            mTvParameterTitle = mPopupView2.findViewById(R.id.tv_title);
            popWnd2 = new PopupWindow(this);
            popWnd2.setContentView(mPopupView2);
            popWnd2.setOutsideTouchable(true);
            popWnd2.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            if (itemAdapter2 == null) {
                itemAdapter2 = new ItemSettingAdapter2(this, R.layout.layout_item_text_setting);
            }
        }
        popWnd2.setWidth(DUtils.dip2Px(180));
        int height = 0;
        // Height uses the row count after the skipped entry, not the raw list size. Four raw
        // values give three rows and 200dp.
        if (datas.size() >= 4) {
            height = 250;
        } else {
            height = datas.size() * 55 + 35;
        }
        popWnd2.setHeight(DUtils.dip2Px(height));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter2.setDatas(datas);
        itemAdapter2.setFlag(2);
        itemAdapter2.notifyDataSetChanged();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int decorHeight = getWindow().getDecorView().getHeight();
        // Mirrors the resolution popup on the right side, with the same bottom offset calculation.
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 20, decorHeight - frame.bottom + 20);
        mTvParameterTitle.setText(parameterItem.title);
        itemAdapter2.setClickCallBack(this);
        recycler = mPopupView2.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter2);
        recycler.scrollToPosition(checked);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // On x86 no camera is bound, so only the back buttons work.
        if (mCamera == null && resId != R.id.iv_back && resId != R.id.iv_back2) return;
        switch (resId) {
            case R.id.iv_shutdown:
                // The camera is shut down and the screen closed only on confirmation. Cancel does
                // nothing.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.shutdown_camera_tip)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            mCamera.shutdown();
                            finish();
                        })
                        .show();

                break;
            case R.id.iv_unavailable:       //录像 拍照的切换按钮
                int curModel;
                // Selection flags are cleared in both lists first, so only the entry chosen below
                // stays marked.
                clearStatus();
                curModel = mCamera.getCameraModel();
                // Switching to the other group picks its normal mode the first time. Later it
                // picks the mode that was active before the previous toggle. Example: in
                // LOOP_RECORDE the first tap selects photo index 0 and stores LOOP_RECORDE. If the
                // camera then reports NORMAL_CAPTURE, the next tap finds LOOP_RECORDE at video
                // index 1.
                if (isVideo(curModel)) {
                    if (oldModel == -1) {
                        // setSelectedModel runs before the adapter gets the new list, so its
                        // scroll range check sees the previous list's item count.
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mPhotoModelList), mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mVideoModelList), mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                modelPickerAdapter.notifyDataSetChanged();
                // Saved after the switch, so the next toggle can return to this mode.
                oldModel = curModel;
                changeTwoButtonState();
                break;
            case R.id.iv_back2:
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_medialib:
                mediaLibClick();// 本地媒体库
                break;
            case R.id.iv_available://录像 拍摄
                // A selected shutter means a recording or capture is running, so a tap sends false
                // to stop it. An unselected shutter sends true to start. The selected state itself
                // changes only in onCameraEvent.
                boolean isRunning = !mIvAvailable.isSelected();
                mCamera.take(isRunning, null);
                break;
            case R.id.iv_setting://设置
                settingClick();
                break;
            case R.id.tv_resolution:
                showResulotionMenu();
                break;
            case R.id.tv_parameter:
                showRightQuickMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 本地媒体库的权限请求
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    /**
     * Before Android 13 (TIRAMISU) the library needs storage access. From 13 on it needs the image
     * and video media permissions.
     */
    private final String[] storagePerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] mediaPerms = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Opens the library right away when the permissions are held. Otherwise it asks, and the
     * answer comes back through onRequestPermissionsResult to onPermissionsGranted or
     * onPermissionsDenied. Both branches use RC_EXTERNAL_STORAGE.
     */
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, mediaPerms)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, mediaPerms
                );
            }
        } else {
            if (EasyPermissions.hasPermissions(this, storagePerms)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, storagePerms);
            }
        }

    }

    private void toMediaLib() {
        UIUtils.startActivity(this, MediaListActivity.class);
    }

    /**
     * Applies a mode in a fixed order: mark it, store its cmd, send the group settings in setCam,
     * update the helper, switch the camera's mode, scroll, then refresh the parameter label. It
     * only sets this entry's flag, and clearing the others is left to callers such as clearStatus.
     * A position past the adapter's count skips both the scroll and setRightQuick.
     */
    private void setSelectedModel(int position, List<CameraModelCategory> list) {
        list.get(position).setSelected(true);
        cmd = list.get(position).getCmd();
        setCam(cmd, list.get(position));
        mCameraHelper.setCurrentModelCategory(list.get(position));

        mCamera.changeCameraModel(list.get(position).getModel(), null);

        if (modelPickerAdapter == null || position < modelPickerAdapter.getItemCount()) {
            mDiscreteScrollView.scrollToPosition(position);
        } else {
            return;
        }
        setRightQuick(list.get(position));
    }

    /**
     * Clears the flags in both lists so that the toggle path can mark a single new entry.
     */
    private void clearStatus() {
        if (!ListUtils.isEmpty(mPhotoModelList)) {
            for (CameraModelCategory category : mPhotoModelList) {
                category.setSelected(false);
            }
        }
        if (!ListUtils.isEmpty(mVideoModelList)) {
            for (CameraModelCategory category : mVideoModelList) {
                category.setSelected(false);
            }
        }
    }

    private void settingClick() {
        UIUtils.startActivity(this, CamSettingsActivity.class);
    }

    /** 记录初始时的params参数 */
    private ConstraintLayout.LayoutParams videoFrameParams;

    private void initParams() {
        // The landscape branch installs new LayoutParams objects for these views instead of
        // editing them, so these saved objects keep the inflated constraints for the portrait
        // restore.
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResulotion.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a bound camera (x86) the layout params were never saved for restoring.
        if (mCamera == null) return;
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        gimbalView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);

        // 竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // viewISShow(true) overrides the lines above. backView2 ends up visible in portrait,
            // and the shadows are hidden again by the next two lines.
            viewISShow(true);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            videoFrame.setLayoutParams(videoFrameParams);
            // The mode bar's params are edited in place in both orientations. Its portrait
            // constraints are set back explicitly here, not restored from a saved copy.
            ConstraintLayout.LayoutParams discreteParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            discreteParams.dimensionRatio = "H,1:0.28";
            discreteParams.bottomToTop = R.id.line;
            discreteParams.topToBottom = R.id.space;
            discreteParams.leftToLeft = 0;
            discreteParams.rightToRight = 0;
            mTvResulotion.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        } else {
            /** 设置videoview **/
            ConstraintLayout.LayoutParams videoFrameParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            videoFrameParams.dimensionRatio = "";
            videoFrameParams.leftToLeft = 0;
            videoFrameParams.rightToRight = ConstraintSet.PARENT_ID;
            videoFrameParams.topToTop = 0;
            videoFrameParams.bottomToBottom = 0;
            videoFrame.setLayoutParams(videoFrameParams);
            /** 设置 modle 选择栏 **/
            ConstraintLayout.LayoutParams discreteParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            discreteParams.dimensionRatio = "W,0.15:1";
            discreteParams.bottomToTop = R.id.iv_available;
            discreteParams.topToBottom = ConstraintSet.UNSET;
            mDiscreteScrollView.setLayoutParams(discreteParams);
            /** 设置分辨率按钮 **/
            ConstraintLayout.LayoutParams mTvResulotionParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The resolution label sits between the media button and the shutter. Top and bottom
            // both constrain to the shutter, which centers the label on it vertically.
            mTvResulotionParams.leftToRight = R.id.iv_medialib;
            mTvResulotionParams.rightToLeft = R.id.iv_available;
            mTvResulotionParams.bottomToTop = R.id.iv_available;
            mTvResulotionParams.topToBottom = R.id.iv_available;
            mTvResulotion.setLayoutParams(mTvResulotionParams);
            /** 设置 功能选项cmd按钮按钮 **/
            ConstraintLayout.LayoutParams mTvParameterParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvParameterParams.leftToRight = R.id.iv_unavailable;
            mTvParameterParams.rightToLeft = R.id.iv_setting;
            mTvParameterParams.bottomToTop = R.id.iv_available;
            mTvParameterParams.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(mTvParameterParams);
            /** 设置 电池 和 shutdown按钮 **/
            ConstraintLayout.LayoutParams batteryParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Battery and shutdown move to the top-right corner with a 10dp top margin, and the
            // battery sits to the left of shutdown.
            batteryParams.rightToLeft = R.id.iv_shutdown;
            batteryParams.topToTop = 0;
            batteryParams.bottomToBottom = ConstraintSet.UNSET;
            batteryParams.leftToLeft = ConstraintSet.UNSET;
            batteryParams.topMargin = DUtils.dip2Px(10);
            mIvBattery.setLayoutParams(batteryParams);

            ConstraintLayout.LayoutParams shutdownParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            shutdownParams.topToTop = 0;
            shutdownParams.rightToRight = ConstraintSet.PARENT_ID;
            shutdownParams.bottomToBottom = ConstraintSet.UNSET;
            shutdownParams.leftToLeft = ConstraintSet.UNSET;
            shutdownParams.topMargin = DUtils.dip2Px(10);
            mIVshutdown.setLayoutParams(shutdownParams);

        }



    }

    /**
     * 横屏和竖屏 设置必要控件的显示、隐藏
     */
    private void viewISShow(boolean isPortrait) {
        // In the shown code this is only called with true, from the portrait branch.
        topShadowview.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        backView2.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mIvBattery.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mIVshutdown.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mDiscreteScrollView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mIvMediaLib.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mTvResulotion.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mTvParameter.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mIvSetting.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mIvAvailable.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mivUnavailable.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCameraResolutionChange() {
        // Uses the V2 resolution value, while syncCamera fills the same label from
        // getCurrentResolutionValue.
        refreshResulotionDefaultValue();
    }

    private void refreshResulotionDefaultValue() {
        if (mCamera != null) {
            String value = mCamera.getCurrentResolutionValueV2();
            LogUtils.d("分辨率", "分辨率被改变：" + value);
            mTvResulotion.setText(value);
        }

    }

    @Override
    public void onCameraLostConnection() {
        // The toast and finish run on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show(AllCamControlActivityNew.this, R.string.check_wifi);
                finish();
            }
        });

    }

    @Override
    public void onCameraRecordTime(String time) {
        // Shows the time string as the camera sends it. The stop events reset it to 00:00:00 and
        // hide it.
        mTvRecordtime.setText(time);
    }

    /**
     * Left empty. The battery icon is driven by batteryStateCallback.
     */
    @Override
    public void onCameraBatteryChange(int battery) {

    }

    @Override
    public void onCameraEvent(int event, Bundle args) {
        // Cases fall through on purpose. The record starts also run CAPTURE_TIMELAPSE_START's
        // body, so starting shows the timer and selects the shutter. The record stops and
        // CAPTURE_TIMELAPSE_STOP reset the timer and then run CAPTURE_STOP's body.
        // Event values not listed are ignored.
        switch (event) {
            // 开始拍摄：禁用其他控件
            case ISCamera.RECORD_START:
            case ISCamera.RECORD_TIMELAPSE_START:
                // Only the record start cases show the timer. Time-lapse photo capture starts at
                // the next case without it.
                mTvRecordtime.setVisibility(View.VISIBLE);
                allControlWidgetEnable(false);
            case ISCamera.CAPTURE_TIMELAPSE_START:
                mIvAvailable.setSelected(true);
                changeTwoButtonState();
                allControlWidgetEnable(false);
                setViewEnable(mIvAvailable, true);
                break;

            // 拍摄结束：恢复控件
            case ISCamera.RECORD_STOP:
            case ISCamera.RECORD_TIMELAPSE_STOP:
            case ISCamera.CAPTURE_TIMELAPSE_STOP:
                mTvRecordtime.setVisibility(View.GONE);
                mTvRecordtime.setText("00:00:00");
            // A plain capture stop only releases the shutter and controls. The timer is left as it
            // is.
            case ISCamera.CAPTURE_STOP:
                mIvAvailable.setSelected(false);
                allControlWidgetEnable(true);
                break;

            // BUSY and IDLE change only the grouped controls, never the shutter.
            case ISCamera.BUSY:
                allControlWidgetEnable(false);
                break;

            case ISCamera.IDLE:
                allControlWidgetEnable(true);
                break;

            // Out of storage ends the shot: it releases the shutter, re-enables controls and hides
            // the timer, but leaves the timer text unchanged.
            case ISCamera.STORAGE_RUNOUT:
                ToastUtils.show(this, R.string.storage_runout);
                mIvAvailable.setSelected(false);
                allControlWidgetEnable(true);
                mTvRecordtime.setVisibility(View.GONE);
                break;

            // Re-enables the grouped controls only. The shutter's selected state is not changed.
            case ISCamera.SHUTTER_ACTION_ERROR:
                ToastUtils.show(this, R.string.tip_check_sdc);
                allControlWidgetEnable(true);
                break;

            // VIDEO_STREAM_REFRESH restarts the preview stream; PREVIEW_VIDEO_STOP stops it,
            // RESET_CAMERA closes the screen, and SYNC_CONFIG_FINISH runs a full state sync.
            case ISCamera.VIDEO_STREAM_REFRESH:
                // Used when the camera asks for the preview to be rebuilt, reusing the same stream
                // start as onCreate's delayed start.
                mCamera.startVideoStream();
                LogUtils.d("视频", "刷新视频。。。");
                break;
            case ISCamera.PREVIEW_VIDEO_STOP:
                mCamera.stopVideoStream();
                break;
            case ISCamera.RESET_CAMERA:
                finish();
                break;
            case ISCamera.SYNC_CONFIG_FINISH:
                syncCamera();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On x86 onCreate binds no camera, so there is nothing to select or resume.
        if (mCamera == null) return;
        // Reads the helper's current category, then checks which sub-mode settings the camera has
        // on. The fixed positions 1, 2 and 3 rely on initCameraData's list order. Slow motion
        // overrides loop and time-lapse, and loop wins over time-lapse. Example: 41028 on, 40963
        // off and model AUTO_TIME_RECORDE select video index 2, the time-lapse category.
        int model = mCameraHelper.getCurrentModelCategory().getModel();
        boolean isLoopVideoModel = isModelSelected("40963");
        boolean isTimeLapseVideoModel = isModelSelected("41028");
        boolean isTimeLapsePhotoModel = isModelSelected("41036");
        boolean isSelfTimerModel = isModelSelected("41038");
        boolean isBurstModel = isModelSelected("41048");
        boolean isSlowMotionModel = model == ACamMode.SLOW_RECORDE;
        // 根据已开启的子模式选中列表中对应的位置
        if (isVideo(model)) {
            // Each branch goes through setSelectedModel, so every resume resends the group
            // settings and the mode change to the camera.
            if (isLoopVideoModel && !isSlowMotionModel) {
                setSelectedModel(1, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else if (isTimeLapseVideoModel && !isSlowMotionModel) {
                setSelectedModel(2, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else if (isSlowMotionModel) {
                setSelectedModel(3, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else {
                setSelectedModel(0, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            }
        } else {        // 当前是拍照模式
            if (isTimeLapsePhotoModel) {
                setSelectedModel(1, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else if (isSelfTimerModel) {
                setSelectedModel(2, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else if (isBurstModel) {
                setSelectedModel(3, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else {
                setSelectedModel(0, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            }
        }
        modelPickerAdapter.notifyDataSetChanged();
        if (mCamera != null) {
            // The camera is resumed only after the mode has been reapplied.
            mCamera.onResume();
        }
        // The recording state decides the final widget state, overriding the enable pass from any
        // earlier posted runnable.
        if (mCamera != null && mCamera.isRecording()) {
            allControlWidgetEnable(false);
            setViewEnable(mIvAvailable, true);
        } else {
            allControlWidgetEnable(true);
        }
    }

    /**
     * 根据设置项的 cmd 检测该模式是否被打开
     *
     * @param cmd 设置项的cmd
     * @return
     */
    private boolean isModelSelected(String cmd) {
        // True when the first setting with this cmd has a non-zero default id. For example,
        // "41048" with default id 3 is on. It is false when the setting is missing or its id is 0.
        boolean selected = false;
        List<SJCameraSettingItem> settingItemlist = mCamera.getSettingItems();
        if (!ListUtils.isEmpty(settingItemlist)) {
            for (SJCameraSettingItem settingItem : settingItemlist) {
                if (!TextUtils.isEmpty(settingItem.cmd)) {
                    String itemCmd = settingItem.cmd;
                    if (itemCmd.equals(cmd)) {
                        selected = settingItem.getDefaultId() != 0;
                        break;
                    }
                }
            }
        }
        return selected;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Forwards the pause to the camera. onResume forwards the matching resume.
            mCamera.onPause();
        }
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
        // Unregistered first so no MFEvent reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Unregistering is wrapped in try, so a throw there still lets the manager release below
        // run.
        try {
            if (isNetworkCallbackRegistered) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SJCamManager.release();
        // Cleared so that the delayed stream start and the null checks elsewhere do nothing after
        // destruction.
        mCamera = null;
    }

    /**
     * Skipped while finishing. The change is posted to the progress bar, so it runs on the UI
     * thread whichever thread calls.
     */
    private void showVideoLoading(boolean isShow) {
        if (isFinishing()) {
            return;
        }
        if (mLoading != null) {
            mLoading.post(() -> mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void videoViewShow() {
        // The first video frame is shown, so the spinner is hidden.
        showVideoLoading(false);
    }

    @Override
    public void videoViewShowing() {

    }

    @Override
    public void videoViewEnd() {
        // The stream ended, so the spinner comes back while waiting for video.
        showVideoLoading(true);
    }

    @Override
    public void videoViewShotCutEnd() {

    }

    @Override
    public void onStartCountdwon() {
        // The countdown label is visible only between the start and stop callbacks, and
        // onCountDown fills in each number.
        mTvCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopCountdown() {
        mTvCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onCountDown(int count) {
        mTvCountDown.setText(String.valueOf(count));
    }


    @Override
    public void batteryStateCallback(int batteryState) {
        LogUtils.e("电池", "当前状态:" + batteryState);
        // States 0 to 4 map to the one- to five-bar images, so 2 shows battery_three. Any other
        // value shows battery_animation looping. The cast requires that drawable to be an
        // AnimationDrawable.
        if (batteryState == 4) {
            mIvBattery.setImageResource(R.mipmap.battery_five);
        } else if (batteryState == 3) {
            mIvBattery.setImageResource(R.mipmap.battery_four);
        } else if (batteryState == 2) {
            mIvBattery.setImageResource(R.mipmap.battery_three);
        } else if (batteryState == 1) {
            mIvBattery.setImageResource(R.mipmap.battery_two);
        } else if (batteryState == 0) {
            mIvBattery.setImageResource(R.mipmap.battery_one);
        } else {
            mIvBattery.setImageResource(R.drawable.battery_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvBattery.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Handles a finished swipe on the mode bar. Only the landed item is marked, its settings
        // go through setCam, and the helper and camera switch to it. Example: landing on photo
        // index 3 (burst, cmd 41048) turns 41036 and 41038 off and turns 41048 on.
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelected(i == adapterPosition);
        }
        CameraModelCategory selectModel = models.get(adapterPosition);
        cmd = selectModel.getCmd();
        setCam(cmd, selectModel);
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(selectModel);
        // Unlike setSelectedModel, no scroll or range check is needed, because the bar has already
        // landed on adapterPosition.
        int model = models.get(adapterPosition).getModel();
        mCamera.changeCameraModel(model, null);
        selectModel.setModel(model);
        setRightQuick(selectModel);
    }

    private void setRightQuick(CameraModelCategory selectModel) {
        // Only the five sub-modes with an adjustable option show the parameter label, filled with
        // the setting's current value. If that setting is missing, the label stays visible with
        // its old text. Normal, slow motion and any other mode hide it.
        int model = selectModel.getModel();
        if (model == ACamMode.LOOP_RECORDE || model == ACamMode.AUTO_TIME_RECORDE || model == ACamMode.TIME_CAPTURE
                || model == ACamMode.AUTO_TIME_CAPTURE || model == ACamMode.NOTION_CAPTURE) {
            mTvParameter.setVisibility(View.VISIBLE);
            SJCameraSettingItem item = getCurrentQuickRight(String.valueOf(selectModel.getCmd()));
            if (item != null) {
                mTvParameter.setText(item.getDefaultValue());
            }
        } else {
            mTvParameter.setVisibility(View.GONE);
        }
    }

    /**
     * @des 切换模式时关闭同组的其他模式，并设置当前模式的参数
     */
    private void setCam(int cmd, CameraModelCategory modelCategory) {
        // Within a group only one sub-mode may be on. The video group is 40963 and 41028; the
        // photo group is 41036, 41038 and 41048. A base cmd (41018, 41016) turns the whole group
        // off. A sub-mode cmd turns its siblings off, then turns itself on with the category's
        // stored index, or 1 when that index and the camera's option are 0. Each setting call is
        // paired with setDefaultValue for the same cmd and value; keep that pairing when adding
        // branches.
        if (mCamera == null) return;
        // A category not switched to yet starts from the camera's own option for its cmd.
        if (modelCategory.getIndex() == 0) modelCategory.setIndex(getDefaultId(cmd));
        // Base video mode: both video sub-modes are switched off in the camera and in its stored
        // defaults.
        if (cmd == 41018) {//正常模式
            mCamera.setting("40963", "0", null);
            mCamera.setting("41028", "0", null);
            mCamera.setDefaultValue(40963, 0);
            mCamera.setDefaultValue(41028, 0);
        } else if (cmd == 40963) {
            mCamera.setting("41028", "0", null);
            mCamera.setDefaultValue(41028, 0);
            // This branch takes its value from the camera's stored setting value rather than the
            // category index. "0" or a missing value becomes "1".
            String loopValue = mCamera.getSCameraInfo().getSettingValue().get("" + cmd);
            // A missing stored value counts as "0", so the loop setting is sent as "1". A stored
            // "3" is sent unchanged as 3.
            if (loopValue == null) loopValue = "0";
            mCamera.setting(String.valueOf(cmd), !"0".equals(loopValue) ? loopValue : "1", null);
            mCamera.setDefaultValue(40963, !"0".equals(loopValue) ? Integer.parseInt(loopValue) : 1);
            // The index is read back from the camera's setting after the write, so the category
            // follows what the camera now reports.
            modelCategory.setIndex(getDefaultId(40963));
        } else if (cmd == 41028) {
            mCamera.setting("40963", "0", null);
            mCamera.setDefaultValue(40963, 0);
            // Example: index 0 and a camera default id of 0 send "1" with default 1. An index of 3
            // sends "3".
            mCamera.setting(String.valueOf(cmd),
                    modelCategory.getIndex() != 0 ? String.valueOf(modelCategory.getIndex()) : "1", null);
            mCamera.setDefaultValue(41028,
                    modelCategory.getIndex() != 0 ? modelCategory.getIndex() : 1);
            modelCategory.setIndex(getDefaultId(41028));
        } else if (cmd == 41016) {// 拍照模式
            mCamera.setting("41036", "0", null);
            mCamera.setting("41038", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setDefaultValue(41048, 0);
        } else if (cmd == 41036) {
            mCamera.setting("41038", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setDefaultValue(41048, 0);
            mCamera.setting(String.valueOf(cmd),
                    modelCategory.getIndex() != 0 ? String.valueOf(modelCategory.getIndex()) : "1", null);
            mCamera.setDefaultValue(41036,
                    modelCategory.getIndex() != 0 ? modelCategory.getIndex() : 1);
            modelCategory.setIndex(getDefaultId(41036));
        } else if (cmd == 41038) {
            mCamera.setting("41036", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41048, 0);
            mCamera.setting(String.valueOf(cmd),
                    modelCategory.getIndex() != 0 ? String.valueOf(modelCategory.getIndex()) : "1", null);
            mCamera.setDefaultValue(41038,
                    modelCategory.getIndex() != 0 ? modelCategory.getIndex() : 1);
            modelCategory.setIndex(getDefaultId(41038));
        } else if (cmd == 41048) {
            mCamera.setting("41036", "0", null);
            mCamera.setting("41038", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setting(String.valueOf(cmd),
                    modelCategory.getIndex() != 0 ? String.valueOf(modelCategory.getIndex()) : "1", null);
            mCamera.setDefaultValue(41048,
                    modelCategory.getIndex() != 0 ? modelCategory.getIndex() : 1);
            modelCategory.setIndex(getDefaultId(41048));
        } else {
            mCamera.setting("41034",
                    String.valueOf(mCamera.getCurrentResolutionIndex()), null);
        }
    }

    /**
     * Returns the setting's default id, or 0 when the camera has no setting for this cmd. setCam
     * then treats that 0 as "use 1".
     */
    private int getDefaultId(int cmd) {
        SJCameraSettingItem item = getCurrentQuickRight(String.valueOf(cmd));
        if (item == null) {
            return 0;
        }
        return item.getDefaultId();
    }

    @Override
    public void onActionClick(int action, int position, Object... objects) {
        // Resolution rows map one to one onto the option list, so position goes to the camera
        // unchanged. The parameter branch below adds 1 instead.
        if (action == 1) {
            mCamera.changeResolutionV2(position, null);
            mCamera.setDefaultValue(cmd, position);
        } else if (action == 2) {
            // The option is applied only when the camera's current mode is one of the five
            // sub-modes. Example: tapping row 0 sends "1", saves default 1 and labels the button
            // with list entry 1.
            int model = mCamera.getCameraModel();
            if (model == ACamMode.LOOP_RECORDE || model == ACamMode.AUTO_TIME_RECORDE || model == ACamMode.TIME_CAPTURE
                    || model == ACamMode.AUTO_TIME_CAPTURE || model == ACamMode.NOTION_CAPTURE) {
                mCamera.setting(rightSettingCmd, String.valueOf(position + 1), null);
                mCamera.setDefaultValue(Integer.parseInt(rightSettingCmd), position + 1);
                mTvParameter.setText(getCurrentQuickRight(rightSettingCmd).list.get(position + 1).value);
                // The current list's category also keeps the new value, so the next setCam sends
                // it again instead of falling back to 1.
                CameraModelCategory category = getCameraModelCategoryByCmd(Integer.parseInt(rightSettingCmd));
                if (category != null) {
                    category.setIndex(position + 1);
                }
            }
        }
        // Both popups are dismissed after any row click, whichever one sent it.
        if (popWnd != null && popWnd.isShowing()) {
            popWnd.dismiss();
        }
        if (popWnd2 != null && popWnd2.isShowing()) {
            popWnd2.dismiss();
        }
    }

    /**
     * Searches only the list the mode bar currently shows. It returns null when the cmd belongs to
     * the other group or to no category.
     */
    public CameraModelCategory getCameraModelCategoryByCmd(int cmd) {
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (int i = 0; i < models.size(); i++) {
            CameraModelCategory category = models.get(i);
            if (category.getCmd() == cmd) {
                return category;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. Event 310 closes the screen, and all other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(MFEvent event) {
        switch (event.id) {
            case 310:
                finish();
                break;
        }
    }

    /**
     * The parameter popup, its view and its title are created lazily by showRightQuickMenu.
     */
    private PopupWindow popWnd2;
    private View mPopupView2;
    private TextView mTvParameterTitle;
    FrameLayout mTimelapseBg;
    View topView;
    ImageView mIvAvailable;
    ImageView mivUnavailable;
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    TextView mTvResulotion;
    TextView mTvParameter;
    ImageView mIvBattery;
    TextView mTvRecordtime;
    RatioFrameLayout mPlayerView;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once granted, the library opens, whichever permission set was requested.
        if (requestCode == RC_EXTERNAL_STORAGE) {
            toMediaLib();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only shows a toast, and the library stays closed.
        if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.show(this, R.string.requst_rw_permission);
        }
    }

    /**
     * Only these four record modes count as video. Every other value, including unknown ones, is
     * handled as a photo mode.
     */
    private boolean isVideo(int cur) {
        return cur == ACamMode.SLOW_RECORDE || cur == ACamMode.NORMAL_RECORDE || cur == ACamMode.LOOP_RECORDE
                || cur == ACamMode.AUTO_TIME_RECORDE;
    }

    /**
     * Left empty. Mode changes are applied when scrolling ends, in onScrollEnd.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    View topShadowview;
    View bottomShadowview;
    ImageView backView;
    ImageView backView2;
    ImageView gimbalView;
    View mCoverView;
    FrameLayout videoFrame;
    /**
     * Set once the Wi-Fi callback is registered in onCreate, and checked by onDestroy before
     * unregistering.
     */
    private boolean isNetworkCallbackRegistered = false;

    TextView mTvCountDown;
    ProgressBar mLoading;
    DiscreteScrollView mDiscreteScrollView;
    ImageView mIvRedPoint;
    ImageView mIVshutdown;

    /**
     * Registered only for Wi-Fi networks. Losing any matching network runs wifiBreak, which closes
     * the screen.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }

    };
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Scroll progress is ignored. Only onScrollEnd acts on the mode bar.
     */
    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition,@Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

    }
}
