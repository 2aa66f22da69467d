/*
 * Holds process-wide state for the connected action camera and answers feature questions from it.
 * A single lazily created instance stores the camera info model, the setting and mode category
 * lists, and the camera type detected from the Wi-Fi link. Callers set the info model first; the
 * model-and-firmware checks such as the new-UI and zoom tests then read it. The type is worked out
 * again from the phone's Wi-Fi peer address whenever getType or the is...Camera checks run, while
 * getCamType returns the last detected value. Static helpers tag a video file by appending a short
 * marker to its end, and later test for that marker by reading the file's tail.
 */
package com.selvitia.camera.common;

import android.content.Context;
import android.text.TextUtils;

import com.selvitia.camera.amba.AmbaCamera;
import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.amba.add.JFCameraSettingItem;
import com.selvitia.camera.core.CameraInfoModel;
import com.selvitia.camera.ly.LYCamera;
import com.selvitia.camera.utils.NetUtils;
import com.selvitia.camera.utils.UIUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class JFCamera {

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public List<CameraModelCategory> getTotalCategorys() {
        return totalCategorys;
    }

    public void setTotalCategorys(List<CameraModelCategory> totalCategorys) {
        this.totalCategorys = totalCategorys;
    }

    public List<CameraModelCategory> getVidelCategorys() {
        return videlCategorys;
    }

    public void setVidelCategorys(List<CameraModelCategory> videlCategorys) {
        this.videlCategorys = videlCategorys;
    }

    public List<CameraModelCategory> getPhotoCategorys() {
        return photoCategorys;
    }

    public void setPhotoCategorys(List<CameraModelCategory> photoCategorys) {
        this.photoCategorys = photoCategorys;
    }


    /**
     * Values stored in mCameraType; isConnection assigns only AMB, LY, ALLWINNER and NOT.
     */
    public interface Type {
        int AMB = 1;
        int LY = 2;
        int NOT = 3;
        int ALLWINNER = 4;
        int ALLWINNER_HTTP = 5;
        int ALLWINNER_V5 = 6;
    }

    public interface CamMode {
        int CAPTURE = 0;
        int RECORD = 1;
        int RECORD_SLOW = 3;
        int CAPTURE_TIMELAPSE = 4;
        int PLAYBACK = 0x0B;
    }

    public interface Model {
        int PHOTO = 0;
        int VIDEO = 1;
        int PLAY_BACK = 2;
        int INTERVAL_VIDEO = 3;
        int INTERVAL_PHOTO = 4;
    }

    /**
     * Captured once when the singleton is built and used by isConnection for its Wi-Fi queries.
     */
    private final Context mContext = UIUtils.getContext();
    private static JFCamera mCamera;

    private JFCamera() {

    }

    /**
     * Double-checked locking: the unlocked null test skips synchronization once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static JFCamera getCamera() {
        if (null == mCamera) {
            synchronized (JFCamera.class) {
                if (null == mCamera) mCamera = new JFCamera();
            }
        }
        return mCamera;
    }

    private CameraInfoModel mCameraInfoModel;
    private List<CameraModelCategory> mSettingCategory;
    private List<JFCameraSettingItem> mSettingItems;
    /**
     * Last result of isConnection, one of the Type values; it is zero until the first detection
     * runs.
     */
    private int mCameraType;

    /**
     * 是否为新ui
     */
    public boolean isNewUi(){
        // Stays false when no info model has been set.
        boolean isNewUi = false;
        if(null != mCameraInfoModel){
            String model = mCameraInfoModel.getCameraModel();
            String version = mCameraInfoModel.getFirVersion();
            // Firmware versions are lowercased and compared as plain strings, character by
            // character, so v1.3.0 sorts after v1.2.9 because 3 is greater than 2. Exact-name
            // checks use TextUtils.equals, while the other checks match any model string that
            // contains the constant.
            isNewUi = (model.contains(AmbaCamera.SJCAMSJ8PRO) && version.toLowerCase().compareTo("v1.2.9") > 0)
                    || TextUtils.equals(model,AmbaCamera.SJCAMSJ9PRO)
                    || TextUtils.equals(model, LYCamera.SJ9_683)
                    || TextUtils.equals(model,"ambarellaPro")
                    || TextUtils.equals(model,LYCamera.SJ4000X)
                    || isNewSJ8_PLUS()
                    || model.contains(LYCamera.A20)
                    || model.contains(AmbaCamera.SJCAMSJ10PRO)
                    || model.contains(AmbaCamera.SJCAMSJ10PRODUALSCR)
                    || model.contains(AmbaCamera.SJCAMSJ8PRODUALSCR)
                    || model.contains(LYCamera.C100)
                    || model.contains(LYCamera.C100_4653)
                    || model.contains(LYCamera.C100_PLUS)
                    || model.contains(LYCamera.C100_PLUS_4653)
                    || model.contains(AmbaCamera.SJCAMSJ8KPRO)
                    || model.contains(LYCamera.SJ10X)
                    || model.contains(LYCamera.SJ10)
                    || model.contains(LYCamera.SJ8KPRO)
                    || model.contains(LYCamera.C200)
                    || model.contains(LYCamera.A50)
                    || model.contains(LYCamera.SJ8_DUALSCREEN)
                    || model.contains(LYCamera.SJ10_DUALSCREEN)
                    || model.contains(LYCamera.SJ10X_335)
                    || model.contains("V536-CDR")
                    || isNewSJ6(mCameraInfoModel.getCameraModel(),mCameraInfoModel.getFirVersion())
                    || model.contains(LYCamera.SJ11)
                    || model.contains(LYCamera.C300)
                    || model.contains(LYCamera.C200_PRO)
                    || model.contains(LYCamera.C110)
                    || model.contains(LYCamera.C110_PRO)
                    || model.contains(LYCamera.SJ20)
            ;
        }
        return isNewUi;
    }

    /**
     * 是否支持变焦
     */
    public boolean isSupportZoom(){
        // isNewUi is evaluated first, so the remaining checks run only when it returned true,
        // which also guarantees that mCameraInfoModel is non-null. Zoom therefore needs a model on
        // the new-UI list and also on this narrower list, with a later firmware threshold for the
        // first family.
        return isNewUi() &&
                ((mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO) &&
                mCameraInfoModel.getFirVersion().toLowerCase().compareTo("v1.3.0") > 0)
                || TextUtils.equals(mCameraInfoModel.getCameraModel(),AmbaCamera.SJCAMSJ9PRO)
                || TextUtils.equals(mCameraInfoModel.getCameraModel(),LYCamera.SJ9_683)
                || isNewSJ8_PLUS()
                ||mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRO)
                ||mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRODUALSCR)
                ||mCameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRODUALSCR)

                || mCameraInfoModel.getCameraModel().contains(LYCamera.SJ11)
                || mCameraInfoModel.getCameraModel().contains(LYCamera.C300)
                || mCameraInfoModel.getCameraModel().contains(LYCamera.C200_PRO)
                || mCameraInfoModel.getCameraModel().contains(LYCamera.C110)
                || mCameraInfoModel.getCameraModel().contains(LYCamera.C110_PRO)
                || mCameraInfoModel.getCameraModel().contains(LYCamera.SJ20));
    }

    public boolean isNewSJ8_PLUS(){
        boolean isNewSJ8Plus = false;
        // These empty defaults make the contains test below fail when no info model is set, so the
        // result is false rather than an exception.
        String model = "";
        String firVersion = "";
        String data = "";
        if(null != mCameraInfoModel){
            model = mCameraInfoModel.getCameraModel();
            firVersion = mCameraInfoModel.getFirVersion();
            data = mCameraInfoModel.getData();
        }
        // A matching model qualifies with firmware strictly after the threshold, or with exactly
        // the threshold plus a build-date string equal to the fixed value.
        if(model.contains("683-SJ8+")){
            isNewSJ8Plus = firVersion.toLowerCase().compareTo("v1.0.8") > 0
            || ( firVersion.toLowerCase().compareTo("v1.0.8") == 0
                    && TextUtils.equals(data,"May  8 2019"));
        }
        return isNewSJ8Plus;
    }

    /**
     * 判断新版 sj8+
     */
    public static boolean isNewSJ8_PLUS(String model,String firVersion,String data){
        // Same rule as the instance version, but it works on caller-supplied strings, so it can be
        // used without the singleton's info model.
        boolean isNewSJ8Plus = false;
        if(model.contains("683-SJ8+")){
            isNewSJ8Plus = firVersion.toLowerCase().compareTo("v1.0.8") > 0
                    || ( firVersion.toLowerCase().compareTo("v1.0.8") == 0
                    && TextUtils.equals(data,"May  8 2019"));
        }
        return isNewSJ8Plus;
    }

    //判断新版 SJ6 固件
    public static boolean isNewSJ6(String model,String firVersion){
        // Models that do not contain the marker string return false without the firmware being
        // examined.
        if(model.contains("660-SJ6_206V01_IPS")){
            // The firmware string is lowercased, so it is compared with the lowercase constant. It
            // must sort strictly after it as a string.
            return firVersion.toLowerCase().compareTo("v1.5.5s") > 0;
        }
        return false;
    }

    /**
     * 是否为全景摄像头
     */
    public boolean isVrCamera() {
        // False when no info model is set; otherwise the model's panorama flag decides.
        return null != mCameraInfoModel && mCameraInfoModel.isPanoram360();
    }

    /**
     * 设置摄像头信息
     *
     * @param model 摄像头信息
     */
    public void setCameraInfoModel(CameraInfoModel model) {
        mCameraInfoModel = model;
    }

    public CameraInfoModel getCameraInfoModel() {
        return mCameraInfoModel;
    }

    /**
     * 摄像头是否已连接
     */
    public boolean isConnection() {
        // The camera kind is inferred from the address of the Wi-Fi peer: each of three fixed
        // addresses selects one Type. Closed Wi-Fi or any other address records NOT and returns
        // false. mCameraType is overwritten on every call, so the cached type follows the latest
        // probe.
        if (NetUtils.isWifiOpened(mContext)) {
            String ip = NetUtils.getWifiRemoteIp(mContext);
            if (TextUtils.equals(ip, "192.168.42.1")) {
                mCameraType = Type.AMB;
                return true;
            } else if (TextUtils.equals(ip, "192.168.1.254")) {
                mCameraType = Type.LY;
                return true;
            } else if (TextUtils.equals(ip, "192.168.100.1")) {
                mCameraType = Type.ALLWINNER;
                return true;
            }
        }
        mCameraType = Type.NOT;
        return false;
    }

    /**
     * Kept only in memory for the life of the singleton; this class reads it only through its
     * getter.
     */
    private boolean jumpCheckFmUpdate;

    public void setJumpCheckFmUpdate(boolean jumpCheckFmUpdate) {
        this.jumpCheckFmUpdate = jumpCheckFmUpdate;
    }

    public boolean isJumpCheckFmUpdate() {
        return jumpCheckFmUpdate;
    }

    public int getType() {
        // Probes the Wi-Fi link again before returning, so each call reflects the current
        // connection; getCamType reads the cached value without probing.
        isConnection();
        return mCameraType;
    }

    /**
     * 摄像机类型
     */
    public int getCamType() {
        return mCameraType;
    }

    /**
     * 是否为安霸摄像头
     */
    public boolean isAmbCamera() {
        // Each of these type checks calls getType and so runs detection again.
        return getType() == Type.AMB;
    }


    public boolean isLyCamera() {
        return getType() == Type.LY;
    }

    public boolean isAllWinner() {
        return getType() == Type.ALLWINNER;
    }

    public boolean isAllWinnerV5() {
        return getType() == Type.ALLWINNER_V5;
    }

    /**
     * 摄像头版本
     */
    public String getCameraVersion() {
        // Returns an empty string rather than null when no info model has been set.
        if (null == mCameraInfoModel) return "";
        return mCameraInfoModel.getCameraModel();
    }


    public void setSettingCategory(List<CameraModelCategory> settingCategory) {
        this.mSettingCategory = settingCategory;
    }

    /**
     * Current selections within the category lists; callers set and read them, and nothing here
     * checks that they belong to those lists.
     */
    private CameraModelCategory currentModelCategory;
    private CameraModelCategory currentPhotoCategory;
    private CameraModelCategory currentVideoCategory;
    private CameraModelCategory currentSettingCategory;
    private int netId;
    private List<CameraModelCategory> totalCategorys;
    private List<CameraModelCategory> videlCategorys;
    private List<CameraModelCategory> photoCategorys;

    public CameraModelCategory getCurrentModelCategory() {
        return currentModelCategory;
    }

    public void setCurrentModelCategory(CameraModelCategory currentModelCategory) {
        this.currentModelCategory = currentModelCategory;
    }

    public CameraModelCategory getCurrentPhotoCategory() {
        return currentPhotoCategory;
    }

    public void setCurrentPhotoCategory(CameraModelCategory currentPhotoCategory) {
        this.currentPhotoCategory = currentPhotoCategory;
    }

    public CameraModelCategory getCurrentVideoCategory() {
        return currentVideoCategory;
    }

    public void setCurrentVideoCategory(CameraModelCategory currentVideoCategory) {
        this.currentVideoCategory = currentVideoCategory;
    }

    public CameraModelCategory getCurrentSettingCategory() {
        return currentSettingCategory;
    }

    public void setCurrentSettingCategory(CameraModelCategory currentSettingCategory) {
        this.currentSettingCategory = currentSettingCategory;
    }

    public List<CameraModelCategory> getSettingCategory() {
        return mSettingCategory;
    }

    private List<JFCameraSettingItem> totalSettingItems;

    public List<JFCameraSettingItem> getTotalSettingItems() {
        return totalSettingItems;
    }

    public void setTotalSettingItems(List<JFCameraSettingItem> settingItems) {
        this.totalSettingItems = settingItems;
    }

    /**
     * Both markers are five characters long, which matches the five-byte tail that the readers
     * compare against.
     */
    private  static final String MARK = "SJ360";
    private  static final String MARK_A50 = "SJA50";
    /**
     * 是否为 sj360 录制的视频
     *
     * @param path 视频路径
     */
    public static boolean isSJ360Video(String path) {
        // Reads the final five bytes and compares them with MARK. A file shorter than five bytes
        // gives a negative seek offset (for a 3-byte file it is -2), which throws. That case and a
        // missing file are caught and end in false.
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(path, "r");
            randomFile.seek(randomFile.length() - 5);
            byte[] bytes = new byte[5];
            randomFile.read(bytes);
            return TextUtils.equals(MARK, new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomFile != null) randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, since the try block returns on success.
        return false;
    }


    /**
     * Same tail check as isSJ360Video but against MARK_A50. Only the last five bytes are read, so
     * a file marked with both keeps whichever marker was appended last.
     */
    public static boolean isA50Video(String path) {
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(path, "r");
            randomFile.seek(randomFile.length() - 5);
            byte[] bytes = new byte[5];
            randomFile.read(bytes);
            return TextUtils.equals(MARK_A50, new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomFile != null) randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Appends MARK after the current end of the file, which grows it by five bytes. Calling it
     * again appends another copy, and the marker still sits at the tail for isSJ360Video.
     */
    public static void markVideo(String path) {
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(path, "rw");
            randomFile.seek(randomFile.length());
            randomFile.write(MARK.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether the write succeeded or threw.
            try {
                if (randomFile != null) randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A50 counterpart of markVideo. Errors are only printed, so callers get no signal when the
     * marker was not written.
     */
    public static void markVideoA50(String path) {
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(path, "rw");
            randomFile.seek(randomFile.length());
            randomFile.write(MARK_A50.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomFile != null) randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
