/*
 * Sets out what any camera driver must offer: connecting, switching modes, shooting and recording,
 * settings, the media library, SD card, firmware update and the camera's Wi-Fi. Most operations
 * are asynchronous and answer through ISCameraCallBack. Its code is CODE_SUCCESS or one of the
 * negative CODE_ constants, and data is typed per call. Ongoing changes arrive through the
 * listeners added with addEventListener, addRecordeTimeListener, addBatteryStateListener and
 * addDataChangeListener. The CHIP_ constants name the hardware family reported by getCameraChip,
 * so callers can branch on it.
 */
package com.selvitia.camera.utils.camera;

import android.content.Context;
import android.util.SparseArray;

import com.selvitia.camera.bean.FileBean;
import com.selvitia.camera.core.SJCamera;

import java.util.List;
import java.util.Map;

public interface ISCamera {


    /**
     * Mode values for changeCameraModel and getCameraModel. They share numbers with the action
     * constants below, so a value means something only together with the call that takes it.
     */
    int CAMERA_MODEL_CAPTURE = 0;
    int CAMERA_MODEL_RECORD = 1;
    int CAMERA_MODEL_PLAYBACK = 2;
    int CAMERA_MODEL_RECORD_TIMELAPSE = 3;
    int CAMERA_MODEL_CAPTURE_TIMELAPSE = 4;
    int CAMERA_MODEL_RECORD_SLOWLY = 5;
    int CAMERA_MODEL_CAPTURE_SHOOT = 6;
    int CAMERA_MODEL_SLOW_REC = 8;
    int CAMERA_MODEL_CAPTURE_RECORD = 9;
    int CAMERA_MODEL_CAR = 10;
    int CAMERA_MODEL_RECORD_VERTICAL = 11;

    int MENU_ON = 12;
    int MENU_OFF = 13;
    int RESET_CAMERA = 18;
    int RECORD = 1;
    int PLAYBACK = 2;
    int RECORD_START = 1;
    int RECORD_STOP = 2;
    int CAPTURE = 0;
    int CAPTURE_START = 3;
    int CAPTURE_STOP = 4;
    int CAPTURE_SHOOT_START = 24;
    int CAPTURE_SHOOT_STOP = 25;
    int RECORD_TIMELAPSE = 3;
    int CAPTURE_TIMELAPSE = 4;
    int RECORD_TIMELAPSE_START = 5;
    int RECORD_TIMELAPSE_STOP = 6;
    int VIDEO_STREAM_REFRESH = 9;
    int CAMERA_MODEL_CHANGE = 10;
    int STORAGE_RUNOUT = 11;
    int CAPTURE_TIMELAPSE_START = 7;
    /**
     * 定格回拍
     */
    int SHOOT_CAPTURE = 5;
    int CAPTURE_TIMELAPSE_STOP = 8;
    int PREVIEW_VIDEO_STOP = 17;
    int BUSY = 14;
    int IDLE = 15;

    /**
     * 快门被拒绝
     */
    int SHUTTER_ACTION_ERROR = 16;
    /**
     * 主机重启成功
     */
    int SYNC_CONFIG_FINISH = 19;

    /**
     * Values returned by getCameraChip.
     */
    int CHIP_LY = 1;
    int CHIP_AMB = 2;
    int CHIP_ALLWIN = 4;
    int CHIP_ALLWINNER_HTTP = 5;
    //v5 amba.json
    int CHIP_ALLWINNER_V5 = 6;
    int CHIP_LY_M20 = 11;

    /**
     * Used as repeat intervals by implementations; no unit is fixed here.
     */
    public static final int GET_GPS_STATE_TIME = 2000;
    public static final int SETTING_BATTERY_STATE_TIME = 15000;
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 设备错误,原样返回设备内容
     */
    public static final int CODE_ERROR = -10086;
    /**
     * 设备响应超时
     */
    public static final int CODE_TIME_OUT = -10087;
    /**
     * 输入参数不对
     */
    public static final int CODE_ERROR_INPUT = -10089;


    /**
     * 优先调用
     *
     * @param listener
     * @return 是否设置成功
     */
    boolean checkFwUpdate(ISFwUpdateListener listener);

    /**
     * 得到所有相机的指令参数,如设置分辨率,曝光,等所有功能的参数集合,
     * 响应参数
     * SparseArray value List<String> 只能用get(index) 方法获取
     * Map setValue 中的key Map<String, String> --->String 请用CameraSettingContact类的最新配置常量
     * 等扩展的常量做为key
     * Map streetLightValue
     * 中的key Map<String, String> --->String 请用CameraSettingContact类的最新配置常量
     * 等扩展的常量做为key  请用CameraSettingContact类的最新存储常量
     * 等扩展的常量做为key
     *
     * @param cmdValueList 指令对应常量 没有则请到CameraCmdContact类_添加常量
     */
    void getCmdParams(List<String> cmdValueList, ISCameraCallBack<SparseArray<List<String>>> back);

    /**
     * Delivers the default value of each setting, keyed by setting name.
     */
    void getSettingDefaultValue(ISCameraCallBack<Map<String, String>> back);

    /**
     * 是否正在录像
     */
    boolean isRecording();

    /**
     * Synchronous state query; the overload that takes a callback asks the camera to enter the
     * media library.
     */
    boolean inMediaLib();

    /**
     * 设置相机参数
     */
    void setting(String key, String value, ISCameraCallBack<SCResponse> callBack);

    void exitCamera();

    /**
     * 获取相机版本信息
     *
     * @return
     */
    SCameraInfo getSCameraInfo();

    void reSetCamera(ISCameraCallBack<SCResponse> callBack);

    boolean isTakingPictures();

    /**
     * Local connection state; connection(callBack) performs the actual handshake.
     */
    boolean isConnection();

    /**
     * value is one of the CAMERA_MODEL_ constants.
     */
    void changeCameraModel(int value, ISCameraCallBack<SCResponse> callBack);

    void addDataChangeListener(SJCamera.OnDataChangeListener l);

    /**
     * Takes no argument, so it removes whichever listener was added last.
     */
    void removeDataChangeListener();

    void connection(ISCameraCallBack<SCResponse> callBack);

    void syncCameraClock();

    /**
     * 切换相机指定模式
     */
    void take(int event_capture_start, boolean b, ISCameraCallBack<SCResponse> callBack);

    void getCameraModel(ISCameraCallBack<SCResponse> callBack);

    void zoom(int value);

    void onResume();

    void onPause();

    void getZoomEnable(ISCameraCallBack<Integer> callBack);

    void addEventListener(ISCEvent l);

    void outMediaLib(ISCameraCallBack<SCResponse> callBack);

    void inMediaLib(ISCameraCallBack<SCResponse> callBack);

    /**
     * Synchronous form returning success. The overload with a callback reports an Integer code
     * instead.
     */
    boolean deleteMediaFile(String list);

    void shutdownCamera(ISCameraCallBack<SCResponse> callBack);

    void getFreePicture(ISCameraCallBack<SCResponse> callBack);

    void getFreeRecordTime(ISCameraCallBack<SCResponse> callBack);


    void addBatteryStateListener(SCBatteryStateCallback l);


    /**
     * 停止RTSP流
     */
    void onRelease();

    void addRecordeTimeListener(ISCRecodeTime l);

    void formatCameraSDCard(ISCameraCallBack<SCResponse> callBack);

    void getSDCardInfo(ISCameraCallBack<SDCardInfo> callBack);

    /**
     * Stream address for the live preview; onRelease stops that stream.
     */
    String getVideoPlayUrl();

    /**
     * Synchronous form of the current mode, unlike getCameraModel(callBack), which asks the
     * camera.
     */
    int getCameraModel();

    int getCameraChip();

    void setCameraWifi(String mSSID, String pwd, ISCameraCallBack<SCResponse> callBack);

    void getCameraMediaFile(Context context, int fileType, ISCameraCallBack<List<FileBean>> iscCameraCallBack);

    void deleteMediaFile(String fileName, ISCameraCallBack<Integer> callBack);

    /**
     * Default does nothing and never calls back, so callers on implementations that don't override
     * it wait forever.
     */
    default void changeSensor(ISCameraCallBack<Integer> callBack) {

    }
}
