/*
 * Holds one camera's reported details: firmware and model versions, mode, recording flag, SD card,
 * settings map and TV mode. It also keeps a free-form parameter table keyed by strings. Instances
 * are filled through setters and read back by UI code; no field is checked or parsed here except
 * the firmware version text.
 */
package com.selvitia.camera.utils.camera;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Map;

public class SCameraInfo {
    /**
     * Values stored through setTvMode.
     */
    public static final int TV_MODE_NTSC = 1;
    public static final int TV_MODE_PAL = 2;
    /**
     * Keyed by String.hashCode of the parameter name, so getParam must receive the same name used
     * in putParam.
     */
    private final SparseArray<String> mPamars = new SparseArray<>();
    public boolean isSupportShortVideoMode;
    private String fwVersion;
    private int cameraModel;
    private String cameraVersion;
    private boolean isRecorde;
    private String cameraVersions[];
    private SDCardInfo sdCardInfo;
    private Map<String, String> settingValue;
    private int tvMode;
    private String data;
    /**
     * Empty rather than null until an error is set.
     */
    private String connectErrorMsg = "";
    private String languageMap;

    public String getLanguageMap() {
        return languageMap;
    }

    public void setLanguageMap(String languageMap) {
        this.languageMap = languageMap;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getTvMode() {
        return tvMode;
    }

    public void setTvMode(int tvMode) {
        this.tvMode = tvMode;
    }

    public void setFwVersion(String v) {
        this.fwVersion = v;
    }

    /**
     * Empty or null gives "none". Otherwise the value is prefixed with v unless it already starts
     * with v or V: "1.2" becomes "v1.2", and "V1.2" stays as it is.
     */
    public String getFwVersion() {
        if (TextUtils.isEmpty(fwVersion)) return "none";
        return fwVersion.toLowerCase().startsWith("v") ? fwVersion : "v" + fwVersion;
    }

    public void setSdCardInfo(SDCardInfo sdCardInfo) {
        this.sdCardInfo = sdCardInfo;
    }

    /**
     * A null or empty key throws NullPointerException, as putParam does. An unknown key returns
     * null.
     */
    public String getParam(String constantParam) {
        if (TextUtils.isEmpty(constantParam)) {
            throw new NullPointerException("key is empty");
        }
        int value = constantParam.hashCode();
        return mPamars.get(value);
    }

    public void putParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is empty");
        }
        mPamars.put(key.hashCode(), value);
    }

    public Map<String, String> getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(Map<String, String> settingValue) {
        this.settingValue = settingValue;
    }

    public int getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(int cameraModel) {
        this.cameraModel = cameraModel;
    }

    public boolean isRecorde() {
        return isRecorde;
    }

    public void setRecorde(boolean recode) {
        this.isRecorde = recode;
    }

    public String[] getCameraVersions() {
        return cameraVersions;
    }

    public void setCameraVersions(String[] cameraVersions) {
        this.cameraVersions = cameraVersions;
    }

    public String getCameraVersion() {
        return cameraVersion;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public SDCardInfo getSdCardInfo() {
        return sdCardInfo;
    }

    public String getConnectErrorMsg() {
        return connectErrorMsg;
    }

    public void setConnectErrorMsg(String mConnectErrorMsg) {
        this.connectErrorMsg = mConnectErrorMsg;
    }
}
