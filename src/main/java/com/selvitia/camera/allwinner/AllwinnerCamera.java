/*
 * Drives a camera through a native network client and turns its replies into app state and camera
 * events. The constructor starts the client and registers this object for replies. connection
 * searches for a device, and the 12322 reply supplies the uid and session id used by every later
 * message. The 12289 reply then runs connectionDone, which syncs the mode and clock, loads the
 * settings and asks about the SD card. Each command goes through sendMsg, which queues its
 * listener under the command type plus one; callbackMsgRtn updates shared fields for known reply
 * types and then hands every reply to that queue.
 */
package com.selvitia.camera.allwinner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvitia.camera.core.CameraHandler;
import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.core.CountCallback;
import com.selvitia.camera.core.CountDownCallback;
import com.selvitia.camera.core.CountTimerWrapper;
import com.selvitia.camera.core.EmptySJCamResponse;
import com.selvitia.camera.core.ResponseQueue;
import com.selvitia.camera.core.SJCamResponse;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.SJCameraSettingItem;
import com.selvitia.camera.core.TimeOutResponseListener;
import com.selvitia.camera.core.callback.OnConnectionCameraListener;
import com.selvitia.camera.core.callback.SJCamResponseListener;
import com.selvitia.camera.model.MediaModel;
import com.selvitia.camera.utils.Console;
import com.selvitia.camera.utils.FileUtils;
import com.selvitia.camera.utils.ListUtils;
import com.selvitia.camera.utils.LogUtils;
import com.selvitia.camera.utils.PathUtils;
import com.selvitia.camera.utils.SCUtils;
import com.selvitia.camera.utils.SJCamTools;
import com.selvitia.camera.utils.camera.ISCamera;
import com.selvitia.camera.utils.camera.SCBatteryStateCallback;
import com.selvitia.camera.utils.camera.SCameraInfo;
import com.softwinner.un.tool.domain.IOCtrlMessage;
import com.softwinner.un.tool.util.Packet;
import com.softwinner.un.tool.util.UNIOCtrlDefs;
import com.softwinner.un.tool.util.UNJni;
import com.softwinner.un.tool.util.v;
import com.softwinner.un.tool.video.UNVideoViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the native client's replies through callbackMsgRtn and the count timer's per-second
 * ticks through countTimer.
 */
public class AllwinnerCamera extends SJCamera implements v.RPJniCallbackListener, CountCallback {
    private static final String MODEL = "OnepaaP4plus";
    /**
     * One minute, passed only for the file-list request; sendMsg casts it to int before queueing.
     */
    private static final long FILE_LIST_RESPONSE_TIME_OUT = 1000 * 60;
    private String TAG = getClass().getSimpleName();
    private String mUid;
    /**
     * Session id from the 12322 reply; -1 means no session, and the stream methods return early
     * while it is negative.
     */
    private int mSid = -1;
    /**
     * Pending listeners keyed by the reply type they wait for; the constructor builds it with 10 *
     * 1000.
     */
    private final ResponseQueue<AllwinnerResponse> mRequestQueue;
    private final CameraHandler mCameraHandler;
    /**
     * Sent with the uid to jni_connectDevice when the 12322 reply arrives.
     */
    public static final String PASSWORD = "12345";
    /**
     * Set by take and shutter before the SD check, read when the reply reaches
     * handlerShutterEvent, and cleared only by a 41056 reply or the next press.
     */
    private boolean mPressShutter; // 拍照或是录像按下的状态：true == 按下
    private final CountTimerWrapper mCountDownTimer;// 计时器，正序或是倒序（计时）
    /**
     * Countdown length in seconds, written only by getCaptureMode from the digits of the chosen
     * setting's value.
     */
    private int mCountdownMax;
    private Context mContext;
    private SCameraInfo mCameraInfo;
    /**
     * Stays false until a 41003 capacity reply or a 41050 event sets it; take and shutter refuse
     * to send while it is false.
     */
    private boolean mHasSdCard;
    private SCBatteryStateCallback mBatteryStateListener;
    private UNVideoViewHelper mViewHelper;
    /**
     * Once set, callbackMsgRtn drops every reply; onRelease sets it too.
     */
    private boolean mRelease; // 是否已经执行了release()
    /**
     * Kept by connection so the config reply can report the final success or failure.
     */
    private OnConnectionCameraListener mConnectionCameraListener;

    @Override
    public CameraInfoModel getCameraInfoModel() {
        return cameraInfoModel;
    }

    @Override
    public String getPreviewVideoUrl() {
        return null;
    }

    @Override
    public int getCameraChip() {
        return 3;
    }

    @Override
    public Bundle getCameraExInfo() {
        return null;
    }

    @Override
    public boolean isQCam() {
        return false;
    }

    @Override
    public boolean isSupportShortVideoMode() {
        return false;
    }

    @Override
    public boolean isQ5Plus() {
        return false;
    }

    @Override
    public boolean isAmbaPro() {
        return false;
    }

    @Override
    public boolean isSj8pro() {
        return false;
    }

    @Override
    public boolean isNewUi() {
        return false;
    }

    @Override
    public void startCameraEventlistener() {
    }

    /**
     * Stays null until the config reply builds it, so getCameraInfoModel returns null before then.
     */
    private CameraInfoModel cameraInfoModel;
    /**
     * 是否正在在去获取文件列表
     */
    private boolean isRequestFileList;

    /**
     * No constant has the value 2, the model number changeCameraModel declines to store.
     */
    public static interface ACamMode {
        /**
         * 普通的拍照模式
         */
        int NORMAL_CAPTURE = 0x00;

        /**
         * 普通的录像模式
         */
        int NORMAL_RECORDE = 0x01;

        /**
         * 循环录影
         */
        int LOOP_RECORDE = 0x03;

        /**
         * 自动时间录制
         */
        int AUTO_TIME_RECORDE = 0x04;

        /**
         * 自动时间拍摄
         */
        int TIME_CAPTURE = 0x05;

        /**
         * 自动时间拍照
         */
        int AUTO_TIME_CAPTURE = 0x06;

        /**
         * 连拍模式
         */
        int NOTION_CAPTURE = 0x07;

        /**
         * 慢动作模式
         */
        int SLOW_RECORDE = 0x08;

    }

    /**
     * The native client and the reply listener are set up before any request can go out; the timer
     * shares the same CameraHandler, so ticks and camera events go through one handler.
     */
    public AllwinnerCamera() {
        super();
        UNJni.jni_initNetClient();
        v.setJniCallbackListener(this);
        mCameraHandler = new CameraHandler(this);
        mRequestQueue = new ResponseQueue<>(10 * 1000);
        mCountDownTimer = new CountTimerWrapper(mCameraHandler);
        mCountDownTimer.setCountCallback(this);
    }

    /**
     * The shutter state is recorded and BUSY posted even when there is no SD card; the missing
     * card then only posts SHUTTER_ACTION_ERROR. Any mode not listed leaves cmd as 0.
     */
    public void take(final boolean shutter, SJCamResponseListener<SJCamResponse> listener) {
        sendCamEvent(ISCamera.BUSY);
        int mode = getCameraModel();
        mPressShutter = shutter;
        // Photo modes map to 41016, video modes to 41018 and slow motion to 41030.
        int cmd;
        switch (mode) {
            case ACamMode.NORMAL_CAPTURE:
            case ACamMode.TIME_CAPTURE:
            case ACamMode.AUTO_TIME_CAPTURE:
            case ACamMode.NOTION_CAPTURE:
                cmd = 41016;
                break;
            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
                cmd = 41018;
                break;
            case ACamMode.SLOW_RECORDE:
                cmd = 41030;
                break;
            default:
                cmd = 0;
                break;
        }

        if (!mHasSdCard) { // 无sdCard
            sendCamEvent(ISCamera.SHUTTER_ACTION_ERROR);
            return;
        }

        LogUtils.d("录像", "录像状态：" + shutter);

        // For example, pressing in NORMAL_RECORDE sends 41018 with value 1; the 41019 reply then
        // becomes RECORD_START in handlerShutterEvent.
        sendCmd(cmd, shutter ? 1 : 0, listener);
    }

    /**
     * Finds the first item whose cmd string equals the number and stores the index along with that
     * option's command; with no match or no items, nothing changes.
     */
    public void setDefaultValue(int cmd, int paramValueIndex) {
        List<SJCameraSettingItem> settingItems = getSettingItems();
        if (ListUtils.isEmpty(settingItems)) return;
        for (SJCameraSettingItem item : settingItems) {
            if (!TextUtils.isEmpty(item.cmd) && item.cmd.equals("" + cmd)) {
                item.paramValueIndex = paramValueIndex;
                item.paramValue = item.list.get(paramValueIndex).command;
                return;
            }
        }
    }

    public void setVideoHelper(UNVideoViewHelper helper) {
        mViewHelper = helper;
    }

    /**
     * Needs both a view helper and a live session; onResume calls it after each pause.
     */
    public void startVideoStream() {
        if (null == mViewHelper || mSid < 0)
            return;
        UNJni.jni_startIpcamStream(mViewHelper, mSid);
    }

    public void stopVideoStream() {
        if (mSid < 0) return;
        Console.log("stopVideoStream===");
        UNJni.jni_stopIpcamStream(mSid);
    }

    /**
     * Built on first use; a 12289 reply replaces it with a fresh instance before the config is
     * loaded.
     */
    public SCameraInfo getSCameraInfo() {
        if (mCameraInfo == null) mCameraInfo = new SCameraInfo();
        return mCameraInfo;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addBatteryStateListener(SCBatteryStateCallback callback) {
        mBatteryStateListener = callback;
    }

    /**
     * Called by the count timer with the elapsed or remaining seconds, which are formatted and
     * pushed to the app.
     */
    @Override
    public void countTimer(int sec) {
        String time = SJCamTools.formatTime(sec);
        // 同步时间
        syncCameraRecordTime(time);
    }

    /**
     * Native calls run first, inside one try, so a failure there still lets the session, queue,
     * timer and handler be cleared; mRelease is set last.
     */
    @Override
    public void release() {
        super.release();
        UNJni.setServiceCallbackListener(null);
        try {
            stopVideoStream();
            UNJni.jni_disConnectDevice(mSid);
            UNJni.jni_deInitNetClient();
        } catch (Exception e) {
            // do nothing
        }
        mUid = null;
        mSid = -1;
        if (mRequestQueue != null) mRequestQueue.release();
        if (null != mCountDownTimer) mCountDownTimer.release();
        if (null != mCameraHandler) mCameraHandler.removeCallbacksAndMessages(null);
        mRelease = true;
    }

    /**
     * Repeats itself every 15 seconds through SCUtils.syncRun. onResume starts it, onPause removes
     * all runs, and a failed battery reply removes it, so polling stops after one error.
     */
    private final Runnable mBatteryRun = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("电池", "开始获取电池状态");
            batteryState();
            SCUtils.syncRun(this, 15 * 1000);
        }
    };

    /**
     * Sends 41072 with no payload and reads the 41073 reply.
     */
    private void batteryState() {
        sendCmd(41072, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                LogUtils.e("电池", "获取电池失败");
                SCUtils.removeSyncRun(mBatteryRun);
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                if (null == response || null == response.getData()) return;
                // The payload holds the level as a little-endian int; a camera level of 1, for
                // example, reaches the listener as 4.
                int cameraLevel = Packet.byteArrayToInt_Little(response.getData());
                LogUtils.e("电池", "电池电量：" + cameraLevel);
                // The listener takes the app's scale, so the camera's level is mapped first.
                int level = formatBatteryLevel(cameraLevel);
                if (mBatteryStateListener != null)
                    mBatteryStateListener.batteryStateCallback(level);
            }
        });
    }

    /**
     * With a null listener nothing happens at all; the application context is kept because the
     * file list and camera parameters need it after this call returns.
     */
    @Override
    public void connection(Context context, final OnConnectionCameraListener listener) {
        if (null == listener)
            return;
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mConnectionCameraListener = listener;
        // A negative search result reports failure at once without queueing anything.
        if (UNJni.jni_searchDevice() < 0) {
            listener.onCannectionToCameraError();
            return;
        }
        LogUtils.e("摄像头", "准备连接");
        // 加入连接超时器

        mRequestQueue.add(12322, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                if (listener != null) {
                    listener.onCannectionToCameraError();
                }
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {

            }
        });

    }

    /**
     * Runs once the device reports it is connected. 41022 asks for the current recording state,
     * answered as 41023. 41002 asks for SD capacity, answered as 41003. Until 41003 or 41050
     * arrives, mHasSdCard stays false and take and shutter only post SHUTTER_ACTION_ERROR.
     */
    private void connectionDone() {
        LogUtils.e("摄像头", "连接成功");
        // 连接成功之后操作
        syncCamMode(ACamMode.NORMAL_RECORDE);
        sendCmd(41022, 1, null);
        syncCameraClock();
        // 初始化当前默认设置：
        getAllCurrentConfigDefaultValue();

        // 查询是否有sdCard
        sendCmd(41002, 1, null);
    }

    /**
     * Only three modes map to a command here, and LOOP_RECORDE sends 41030 rather than 41018 as in
     * take; any other mode sends cmd 0.
     */
    @Override
    public void shutter(final boolean shutter, SJCamResponseListener<SJCamResponse> listener) {
        sendCamEvent(ISCamera.BUSY);
        int mode = getCameraModel();
        mPressShutter = shutter;
        int cmd = 0;
        switch (mode) {
            case ACamMode.NORMAL_CAPTURE:
                cmd = 41016;
                break;
            case ACamMode.NORMAL_RECORDE:
                cmd = 41018;
                break;
            case ACamMode.LOOP_RECORDE:
                cmd = 41030;
                break;
        }

        if (!mHasSdCard) { // 无sdCard
            sendCamEvent(ISCamera.SHUTTER_ACTION_ERROR);
            return;
        }

        Console.log("录像状态：" + shutter);

        sendCmd(cmd, shutter ? 1 : 0, listener);
    }

    /**
     * The camera's level scale runs the other way from the app's: 1 becomes 4 and 4 becomes 1.
     * Level 5 becomes -1, and any other value becomes 0. Returns the app's level.
     */
    private int formatBatteryLevel(int level) {
        int syncLevel;
        switch (level) {
            case 1:
                syncLevel = 4;
                break;
            case 2:
                syncLevel = 3;
                break;
            case 3:
                syncLevel = 2;
                break;
            case 4:
                syncLevel = 1;
                break;
            case 5:
                syncLevel = -1;
                break;
            default:
                syncLevel = 0;
                break;
        }
        // Both battery paths push the mapped level to the app here, even when no battery listener
        // is set.
        syncCameraBatteryChange(syncLevel);
        return syncLevel;
    }

    /**
     * Same 41072 request as the poll, but errors are ignored and only syncCameraBatteryChange
     * receives the level.
     */
    @Override
    public void refreshBatteryStatus() {
        // 获取电量
        sendCmd(41072, new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {

            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                if (null == response || null == response.getData()) return;
                int cameraLevel = Packet.byteArrayToInt_Little(response.getData());
                Console.log("电池电量：" + cameraLevel);
                formatBatteryLevel(cameraLevel);
            }
        });

    }

    /**
     * An out-of-range position returns without calling the listener; the option comes from
     * getResolution, but the command number comes from the current V2 resolution item.
     */
    @Override
    public void changeResolution(int position, SJCamResponseListener<SJCamResponse> listener) {
        List<SJCameraSettingItem.Items> resolution = getResolution();
        if (null == resolution || position < 0 || position >= resolution.size())
            return;
        SJCameraSettingItem.Items items = resolution.get(position);
        setting(getCurrentResolutionV2().cmd, items.command, listener);
    }

    /**
     * Same as changeResolution but picks the option from getResolutionv2.
     */
    public void changeResolutionV2(int position, SJCamResponseListener<SJCamResponse> listener) {
        List<SJCameraSettingItem.Items> resolution = getResolutionv2();
        if (null == resolution || position < 0 || position >= resolution.size())
            return;
        SJCameraSettingItem.Items items = resolution.get(position);
        setting(getCurrentResolutionV2().cmd, items.command, listener);
    }



    /**
     * Nothing is sent to the camera: the mode is stored locally, the listener gets an empty
     * success at once, the app is told to refresh, and the state goes back to IDLE.
     */
    @Override
    public void changeCameraModel(int model, final SJCamResponseListener<SJCamResponse> listener) {
        sendCamEvent(ISCamera.BUSY);
        if (model != 2)
            syncCamMode(model);
        postResponseListener(listener, EmptySJCamResponse.make());
        syncCameraModeChange();
        syncCameraResolutionChange();
        sendCamEvent(ISCamera.IDLE);
    }

    /**
     * Both strings are parsed with SJCamTools.strToInt and sent as a plain set command.
     */
    @Override
    public void setting(String cmd, String value, SJCamResponseListener<SJCamResponse> listener) {
        sendCmd(SJCamTools.strToInt(cmd), SJCamTools.strToInt(value), listener);
    }

    /**
     * A null listener means nothing is queued and the reply is not awaited, as in shutdown.
     */
    private void sendCmd(int cmd, TimeOutResponseListener<AllwinnerResponse> responseListener) {
        sendMsg(new IOCtrlMessage(mSid, cmd, null, 0), responseListener);
    }


    private void sendCmd(int cmd, int cmd_value, SJCamResponseListener<SJCamResponse> listener) {
        sendCmd(cmd, cmd_value, listener, 0);
    }

    /**
     * Packs the value into the set-command payload. On a successful reply the value becomes the
     * stored default and settingInterceptor runs before the caller hears back. For example,
     * setting 40963 to 1 stores 40963=1 and forces 41028 to 0.
     */
    private void sendCmd(final int cmd, final int cmd_value, final SJCamResponseListener<SJCamResponse> listener, long timeout) {
        sendMsg(new IOCtrlMessage(mSid, cmd, UNIOCtrlDefs.AW_cdr_set_cmd.combindContent(cmd_value),
                UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize()), new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                // 响应失败
                postResponseListener(listener, null);
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                if (response.isSuccess()) {
                    syncSettingDefaultValue(cmd + "", cmd_value + "");
                    settingInterceptor(cmd, cmd_value);
                }
                postResponseListener(listener, response);
            }
        }, timeout);
    }

    /**
     * A null response is turned into onResponseError; a null listener makes this a no-op.
     */
    private void postResponseListener(final SJCamResponseListener listener, final Object response) {
        if (listener == null) return;
        if (response == null) {
            listener.onResponseError();
        } else {
            listener.onResponseSuccess(response);
        }
    }

    @Override
    public void syncCameraClock() {
        // Local time is sent as command 40977; Calendar months count from zero, hence the + 1.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte[] content = UNIOCtrlDefs.AW_cdr_set_time.combindContent(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)
                , hour, minute, second);
        sendMsg(new IOCtrlMessage(mSid, 40977, content, UNIOCtrlDefs.AW_cdr_set_time.getTotalSize()),
                new TimeOutResponseListener<AllwinnerResponse>() {
                    @Override
                    public void onResponseError() {
                        Console.log("同步时间失败");
                    }

                    @Override
                    public void onResponseSuccess(AllwinnerResponse response) {
                        Console.log("同步时间成功：");
                    }
                });
    }

    @Override
    public void reSetCamera(SJCamResponseListener<SJCamResponse> listener) {
        sendCmd(41044, 1, listener);
    }

    @Override
    public void formatCameraSDCard(SJCamResponseListener<SJCamResponse> listener) {
        sendCmd(40991, 1, listener);
    }

    @Override
    public void setCameraWifi(final String name, final String pwd, final SJCamResponseListener<SJCamResponse> listener) {
        // Name and password are sent as UTF-8 bytes, and the password bytes fill both password
        // slots of the payload.
        byte[] ssid = getByteArrForStr(name);
        byte[] pws = getByteArrForStr(pwd);
        sendMsg(new IOCtrlMessage(mSid, 41009,
                UNIOCtrlDefs.AW_cdr_wifi_setting.combindContent(ssid, pws, pws), UNIOCtrlDefs.AW_cdr_wifi_setting.getTotalSize()),
                new TimeOutResponseListener<AllwinnerResponse>() {
                    @Override
                    public void onResponseError() {
                        postResponseListener(null, null, listener);
                    }

                    @Override
                    public void onResponseSuccess(AllwinnerResponse response) {
                        postResponseListener(listener, response, null);
                    }
                });
    }

    @Override
    public void shutdown() {
        // No listener, so no reply is awaited for 41074.
        sendCmd(41074, null);
    }

    @Override
    public void deleteMediaFile(final String url, final SJCamResponseListener<SJCamResponse> listener) {
        // 路径地址：URL截取
        String path = url.replace("http://192.168.100.1", "");
        sendMsg2(new IOCtrlMessage(mSid, 41004, UNIOCtrlDefs.AW_cdr_handle_file.combindContent(path.getBytes()), UNIOCtrlDefs.AW_cdr_handle_file.getTotalSize()), listener);
    }


    @Override
    public boolean deleteMediaFile(String path) {
        // The delete is sent without a listener, and false is returned without waiting for any
        // result.
        deleteMediaFile(path, null);
        return false;
    }

    /**
     * Collects entries across 40998 batches until the last one arrives, then is cleared after
     * delivery.
     */
    private List<MediaModel> mFileModels;

    /**
     * One pending listener per media type; a second request for the same type replaces the first,
     * which is then never called.
     */
    private SJCamResponseListener<List<MediaModel>> mFileImageListener;
    private SJCamResponseListener<List<MediaModel>> mFileVideoListener;

    @Override
    public void getMediaList(Context context, MediaType mediaType, final SJCamResponseListener<List<MediaModel>> listener) {
        if(mediaType == MediaType.PHOTO) {
            mFileImageListener = listener;
        } else if(mediaType == MediaType.VIDEO) {
            mFileVideoListener = listener;
        }

        // One camera request serves both types; a call made while it runs only adds its listener
        // to the same delivery.
        if (!isRequestFileList) {// 如果不是正在请求文件列表则请求一次
            isRequestFileList = true;
            // The queued success for 40998 carries no list; fileListResponse assembles the
            // batches, and the error path fails both waiting listeners and unlocks new requests.
            sendCmd(40997, 1, new SJCamResponseListener<SJCamResponse>() {
                @Override
                public void onResponseSuccess(SJCamResponse o) {
                    // 成功返回并不意味着得到了数据，详细的内容逻辑放在了"响应事务"
                    // 接下来的失败回调有可能是在超时的时候失败
                }

                @Override
                public void onResponseError() {
                    if (null != mFileImageListener) {
                        mFileImageListener.onResponseError();
                        mFileImageListener = null;
                    }

                    if (null != mFileVideoListener) {
                        mFileVideoListener.onResponseError();
                        mFileVideoListener = null;
                    }
                    isRequestFileList = false;
                }
            }, FILE_LIST_RESPONSE_TIME_OUT);
        }
    }

    /**
     * Each 40998 reply is one batch. Delivery happens on the batch whose currentIndex equals
     * totalCnt - 1; with totalCnt 3, batches 0 and 1 only add entries and batch 2 triggers it.
     */
    private void fileListResponse(AllwinnerResponse response) {
        UNIOCtrlDefs.AW_cdr_get_file_list listParser = new UNIOCtrlDefs.AW_cdr_get_file_list(response.getData());
        List<MediaModel> mediaModels = AllwinnerFileHelper.parseFileData(listParser.filelist);
        if (mFileModels == null) mFileModels = new ArrayList<>();
        mFileModels.addAll(mediaModels);
        // 最后一批返回
        if (listParser.currentIndex == listParser.totalCnt - 1) {
            Console.log("文件获.取完成：" + mFileModels.size());
            // Type 0 entries go to the image list and type 1 entries to the video list.
            final List<MediaModel> imageList = getFileList(0);
            final List<MediaModel> videoList = getFileList(1);
            // Thumbnail requests for every video go out before the lists are handed over.
            makeVideoThumb(videoList);
            // Listeners are called one second later on the camera handler, not on the reply
            // thread.
            mCameraHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each listener is answered once, as on error, so a later request for the
                    // other type does not call it again.
                    if(mFileImageListener != null) {
                        mFileImageListener.onResponseSuccess(imageList);
                        mFileImageListener = null;
                    }

                    if(mFileVideoListener != null) {
                        mFileVideoListener.onResponseSuccess(videoList);
                        mFileVideoListener = null;
                    }
                    isRequestFileList = false;
                    // The lists handed over are separate ArrayLists built by getFileList, so
                    // clearing the buffer leaves them intact.
                    mFileModels.clear();
                }
            }, 1000);


        }
    }

    /**
     * 生成视频缩略图
     */
    private void makeVideoThumb(List<MediaModel> list) {
        // Sends one 41032 request per video with no listener, so the replies are not awaited here;
        // an entry whose path fails to encode is printed and skipped.
        if(list == null || list.size() == 0) return;
        for (MediaModel model : list) {
            String path = model.getPath();
            if(TextUtils.isEmpty(path)) continue;
            String url = path.replace("http://192.168.100.1", "");
            try {
                byte[] content = url.getBytes("UTF-8");
                sendMsg(new IOCtrlMessage(mSid, 41032, UNIOCtrlDefs.AW_cdr_get_thumbnail.combindContent(content), UNIOCtrlDefs.AW_cdr_get_thumbnail.getTotalSize()), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<MediaModel> getFileList(int type) {
        // Returns null rather than an empty list when nothing has been collected.
        if (mFileModels == null || mFileModels.size() == 0) return null;
        List<MediaModel> list = new ArrayList<>();
        for (MediaModel model : mFileModels) {
            // type 为 -1 时不过滤类型
            if (model.getType() != type && type != -1) {
                continue;
            }
            // An entry counts as downloaded when a local file with its name is found, and then its
            // local path is filled in.
            Uri uri = FileUtils.isFileDownload(model.getName(), mContext);
            model.setDown(uri != null);
            if (null != uri) {
                model.setLocalPath(PathUtils.getPath(mContext, uri));
            }
            list.add(model);
        }
        // 按文件名倒序排列
        Collections.sort(list, new Comparator<MediaModel>() {
            @Override
            public int compare(MediaModel o1, MediaModel o2) {
                if (o1 == null || TextUtils.isEmpty(o1.getName())) return -1;
                if (o2 == null || TextUtils.isEmpty(o2.getName())) return 1;
                return o2.getName().compareTo(o1.getName());
            }
        });

        return list;
    }

    private void getAllCurrentConfigDefaultValue() {
        // Requests 41012; the 41013 payload is parsed into the recording state, model, firmware
        // version and full setting map.
        sendMsg(new IOCtrlMessage(mSid, 41012, null, 0), new TimeOutResponseListener<AllwinnerResponse>() {
            @Override
            public void onResponseError() {
                // On failure the busy state is cleared and the connection is reported as failed.
                sendCamEvent(ISCamera.IDLE);
                Console.log("获取相机默认设置失败");
                if (null != mConnectionCameraListener)
                    mConnectionCameraListener.onCannectionToCameraError();
            }

            @Override
            public void onResponseSuccess(AllwinnerResponse response) {
                AllWinnerConfigModel model = new AllWinnerConfigModel(response.getData());
                syncRecordingStatus(model.isRecored());
                Console.log("获取相机默认设置成功：" + model.getFwVersion());
                if (null != mConnectionCameraListener) {
                    cameraInfoModel = new CameraInfoModel();
                    cameraInfoModel.setCameraModel(model.getCamModel());
                    cameraInfoModel.setFirVersion(model.getFwVersion());
                    // A null result from setCameraParams is treated as a failed connection, and
                    // the settings are not applied.
                    if (null != setCameraParams(mContext, cameraInfoModel, null)) {
                        syncSettingDefaultValue(model.getConfigMap());
                        mCameraInfo.setSettingValue(model.getConfigMap());
                        mConnectionCameraListener.onConnectionToCameraSuccess(cameraInfoModel);
                    } else {
                        mConnectionCameraListener.onCannectionToCameraError();
                    }

                }

            }
        });
    }

    public void setCountdownCallback(CountDownCallback callback) {
        mCountDownTimer.setCountdownCallback(callback);
    }

    /**
     * Returns the first run of digits, so "10s" gives 10; no digits or an overflowing number give
     * 0.
     */
    private int parseSecForStr(String str) {
        try {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group());
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取当前使用的拍摄模式
     */
    protected int getCaptureMode() {
        SJCameraSettingItem timeCpt = getSettingItem("41036");
        SJCameraSettingItem countdown = getSettingItem("41038");
        SJCameraSettingItem burst = getSettingItem("41048");
        if (timeCpt != null && timeCpt.getDefaultId() > 0) {
            mCountdownMax = parseSecForStr(timeCpt.getDefaultValue());
            return ACamMode.TIME_CAPTURE;
        } else if (countdown != null && countdown.getDefaultId() > 0) {
            mCountdownMax = parseSecForStr(countdown.getDefaultValue());
            return ACamMode.AUTO_TIME_CAPTURE;
        } else if (burst != null && burst.getDefaultId() > 0) {
            return ACamMode.NOTION_CAPTURE;
        }
        return ACamMode.NORMAL_CAPTURE;
    }

    /**
     * Loop recording takes precedence over timed recording when both show a default id above 0.
     */
    protected int getRecordeMode() {
        SJCameraSettingItem loop = getSettingItem("40963");
        SJCameraSettingItem timeLapse = getSettingItem("41028");
        if (loop != null && loop.getDefaultId() > 0) {
            return ACamMode.LOOP_RECORDE;
        } else if (timeLapse != null && timeLapse.getDefaultId() > 0) {
            return ACamMode.AUTO_TIME_RECORDE;
        }
        return ACamMode.NORMAL_RECORDE;
    }

    /**
     * Enabling one of the exclusive capture or recording options zeroes its rivals locally, so the
     * mode getters see at most one active; resolution commands trigger a resolution refresh.
     */
    private void settingInterceptor(int cmd, int value) {
        // 设置拦截
        switch (cmd) {
            case 40961:
            case 40965:
            case 41034:
                // 同步分辨率
                mCameraHandler.syncCameraResolutionChange();
                break;
            case 40963:
                if (value > 0) {
                    syncSettingDefaultValue("41028", "0");
                }
                syncCameraModeChange();
                break;
            case 41028:
                if (value > 0) {
                    syncSettingDefaultValue("40963", "0");
                }
                syncCameraModeChange();
                break;
            case 41036:
                if (value > 0) {
                    syncSettingDefaultValue("41038", "0");
                    syncSettingDefaultValue("41048", "0");
                }
                syncCameraModeChange();
                break;
            case 41038:
                if (value > 0) {
                    syncSettingDefaultValue("41036", "0");
                    syncSettingDefaultValue("41048", "0");
                }
                syncCameraModeChange();
                break;
            case 41048:
                if (value > 0) {
                    syncSettingDefaultValue("41036", "0");
                    syncSettingDefaultValue("41038", "0");
                }
                syncCameraModeChange();
                break;
        }
    }

    /**
     * Adapts a plain camera response listener to the queue; with no listener, the message is sent
     * without queueing anything.
     */
    private void sendMsg2(final IOCtrlMessage msg, final SJCamResponseListener<SJCamResponse> listener) {
        if (listener != null) {
            sendMsg(msg, new TimeOutResponseListener<AllwinnerResponse>() {
                @Override
                public void onResponseError() {
                    postResponseListener(listener, null);
                }

                @Override
                public void onResponseSuccess(AllwinnerResponse response) {
                    postResponseListener(listener, response);
                }
            });
        } else {
            sendMsg(msg, null);
        }
    }

    private void sendMsg(IOCtrlMessage msg, TimeOutResponseListener<AllwinnerResponse> listener, long timeout) {
        if (msg == null) return;
        // 响应类型为指令类型 + 1
        if (listener != null)
            mRequestQueue.add(msg.getIOCtrlType() + 1, listener, (int) timeout);
        // A native send failure is swallowed, and the listener, already queued, is left to the
        // queue.
        try {
            Console.log("发送指令：" + msg.getIOCtrlType());
            UNJni.jni_awSendIOCtrl(msg.getSid(), msg.getIOCtrlType(), msg.getIOCtrlData(), msg.getIOCtrlDataSize());
        } catch (Exception e) {
            // do nothing.
        }
    }

    private void sendMsg(IOCtrlMessage msg, TimeOutResponseListener<AllwinnerResponse> listener) {
        sendMsg(msg, listener, 0);
    }

    /**
     * 相机返回
     */
    @Override
    public void callbackMsgRtn(int msgSid, byte[] b, int msgType, byte[] a, int res) {
        // Replies that arrive after release are dropped before they reach the queue.
        if (mRelease) return;
        AllwinnerResponse allwinnerResponse = new AllwinnerResponse(msgSid, b, msgType, a, res);
        Console.log("全志相机返回：" + msgType + "|" + allwinnerResponse.getIOCTRLType() + "|8196");
        int ioctrlType = allwinnerResponse.getIOCTRLType();
        switch (ioctrlType) {
            case 840:
                if (mViewHelper != null) {
                    // 丢弃所有帧
                    mViewHelper.dropFrame(true);
                }
                break;
            case 841:
            case 8196:
            case 12290:
                // Each of these three types is treated as a lost connection.
                mCameraHandler.syncCameraLostConnection();
                break;
            case 12289:
                Console.log(">>>>>>>>>>>>>连接成功<<<<<<<<<<<<<<<<<<<");
                // A fresh info object is made before connectionDone, because the config reply
                // writes the setting values into it.
                mCameraInfo = new SCameraInfo();
                connectionDone();
                break;
            case 12322:
                // The uid and session id from this reply address every later message; the same
                // reply also completes the entry queued by connection.
                mUid = allwinnerResponse.getUid();
                mSid = allwinnerResponse.getSid();
                int value = UNJni.jni_connectDevice(mUid, PASSWORD);
                // 连接成功
                Console.log("连接成功：" + mUid + "|" + mSid + "|" + value);
                break;
            case 40998:
                fileListResponse(allwinnerResponse);
                break;
            case 41003:
                UNIOCtrlDefs.AW_cdr_tf_capacity tfCapacity = new UNIOCtrlDefs.AW_cdr_tf_capacity(allwinnerResponse.getData());
                // The card counts as present when the total is above 0 or the free space is above
                // 103.
                mHasSdCard = tfCapacity.total > 0 || tfCapacity.remain > 103;
                break;
            case 41023:
                // 录像时间
                byte[] data = allwinnerResponse.getData();
                // The payload holds the status at offset 0 and the seconds at offset 4, both
                // little-endian ints.
                int status = Packet.byteArrayToInt_Little(data, 0);// 录像状态
                int sec = Packet.byteArrayToInt_Little(data, 4); // 录像时间（秒）
                if (status > 0) {
                    // Counting resumes one second past the camera's value, so a camera at 59
                    // seconds resumes from 60.
                    mCountDownTimer.startCount(sec + 1); // 同步录像时间记录
                    syncRecordingStatus(true);
                }
                break;
            case 41050: // TF卡插入
                mHasSdCard = true;
                break;
            case 41051: // TF卡拔出
                mHasSdCard = false;
                break;
            case 41057:
                mCameraHandler.sendCamEvent(ISCamera.STORAGE_RUNOUT);
                break;
            default:
                // Every type not listed above is offered to the shutter handler, which ignores the
                // ones it does not know.
                handlerShutterEvent(allwinnerResponse);
                break;
        }

        // 将响应交给响应队列处理
        mRequestQueue.response(allwinnerResponse.getIOCTRLType(), allwinnerResponse);
    }

    private void handlerShutterEvent(AllwinnerResponse response) {
        int msgTp = response.getIOCTRLType();
        int event = ISCamera.SHUTTER_ACTION_ERROR;
        // A 41017, 41019 or 41031 reply that is not successful leaves the event at
        // SHUTTER_ACTION_ERROR, so the failure posts it. Types not listed set -1 and post nothing.
        switch (msgTp) {
            case 41017:
                if (!response.isSuccess())
                    break;
                // 成功时继续按 41056 处理
            case 41056:
                // Only 41056 means capture ended and a file was written. It clears the pressed
                // state, stops the preview stream and posts VIDEO_STREAM_REFRESH after 2000 ms.
                if (msgTp != 41017) {
                    // 结束拍摄并生成了文件
                    mPressShutter = false;
                    stopVideoStream();
                    mCameraHandler.sendCamEvent(ISCamera.VIDEO_STREAM_REFRESH, null, 2000L);
                }
                // The capture mode is worked out again from the current settings at reply time,
                // which also refreshes mCountdownMax.
                event = getCamEventByMode(getCaptureMode(), mPressShutter);
                // A photo reply or a finished capture always marks recording as stopped.
                syncRecordingStatus(false);
                break;
            case 41019:// 录像开始
                if (!response.isSuccess())
                    break;
                event = getCamEventByMode(getRecordeMode(), mPressShutter);
                syncRecordingStatus(mPressShutter);
                break;
            case 41031:
                if (response.isSuccess())
                    event = getCamEventByMode(ACamMode.SLOW_RECORDE, mPressShutter);
                if (response.isSuccess())
                    syncRecordingStatus(mPressShutter);
                break;
            default:
                event = -1;
                break;
        }

        // 发送结果
        if(event > -1) {
            mCameraHandler.sendCamEvent(event, null);
        }
    }

    /**
     * Maps a mode and pressed state to a camera event and starts or stops the matching timer. It
     * returns -1 for unknown modes. NOTION_CAPTURE while pressed keeps CAPTURE_START, and on release
     * it falls through to CAPTURE_STOP like a normal photo.
     */
    private int getCamEventByMode(int mode, boolean status) {
        int event = ISCamera.CAPTURE_START;
        switch (mode) {
            case ACamMode.NOTION_CAPTURE: // 连拍模式
                if (status) {
                    break;
                }
                // 结束时按正常拍照模式处理
            case ACamMode.NORMAL_CAPTURE:// 正常拍照模式
                event = ISCamera.CAPTURE_STOP;
                break;
            case ACamMode.NORMAL_RECORDE:
            case ACamMode.LOOP_RECORDE:
            case ACamMode.AUTO_TIME_RECORDE:
            case ACamMode.SLOW_RECORDE:
                // 开始或结束录像
                event = status ? ISCamera.RECORD_START : ISCamera.RECORD_STOP;
                if (status) {
                    // The count-up timer drives countTimer, which pushes the recording time to the
                    // app.
                    mCountDownTimer.startCount();
                } else {
                    mCountDownTimer.stopCount();
                }
                break;
            // TIME_CAPTURE keeps CAPTURE_START and only starts a countdown of mCountdownMax
            // seconds while pressed. Nothing is stopped on release.
            case ACamMode.TIME_CAPTURE:// 自动拍照
                // 启动倒计时
                if (status) {
                    Console.log("mCountdownMax:" + mCountdownMax);
                    // The countdown runs for mCountdownMax seconds, and CAPTURE_STOP is passed
                    // along with it.
                    mCountDownTimer.startCountdown(mCountdownMax, false, ISCamera.CAPTURE_STOP);
                }
                break;
            case ACamMode.AUTO_TIME_CAPTURE:// 自动拍摄并且结束
                event = status ? ISCamera.CAPTURE_TIMELAPSE_START : ISCamera.CAPTURE_TIMELAPSE_STOP;
                if (status) {
                    // Here the countdown is started with true, whereas TIME_CAPTURE passes false;
                    // release stops it.
                    mCountDownTimer.startCountdown(mCountdownMax, true);
                } else {
                    mCountDownTimer.stopCountdown();
                }
                break;
            default:
                event = -1;
                break;
        }
        return event;
    }

    private byte[] getByteArrForStr(String str) {
        // Returns null if encoding fails or the string is null, since the exception is caught.
        byte[] res = null;
        try {
            res = str.getBytes("UTF-8");
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also removes every pending SCUtils run, which stops the battery poll.
        stopVideoStream();
        SCUtils.removeAllSyncRun();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The stream restarts only if a session exists, and the battery poll runs again at once.
        startVideoStream();
        SCUtils.syncRun(mBatteryRun);
    }

    /**
     * Does the same teardown as release but skips super.release().
     */
    public void onRelease() {
        UNJni.setServiceCallbackListener(null);
        try {
            stopVideoStream();
            UNJni.jni_disConnectDevice(mSid);
            UNJni.jni_deInitNetClient();
        } catch (Exception e) {
            // do nothing
        }
        mUid = null;
        mSid = -1;
        if (mRequestQueue != null) mRequestQueue.release();
        if (null != mCountDownTimer) mCountDownTimer.release();
        if (null != mCameraHandler) mCameraHandler.removeCallbacksAndMessages(null);
        mRelease = true;
    }
}
