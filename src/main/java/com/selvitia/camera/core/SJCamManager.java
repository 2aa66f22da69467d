package com.selvitia.camera.core;

import android.content.Context;

import com.selvitia.camera.AllCamControlActivityNew;
import com.selvitia.camera.CamControlC100Activity;
import com.selvitia.camera.allwinner.AllwinnerCamera;
import com.selvitia.camera.amba.add.CameraModelCategory;
import com.selvitia.camera.common.JFCamera;
import com.selvitia.camera.ly.LYCamera;
import com.selvitia.camera.utils.UIUtils;

import java.util.List;

/**
 * Holds the driver of the camera the phone is connected to, and what the control screens chose
 * of its settings.
 */
public class SJCamManager {
    private static SJCamera sCamera;
    private static final SJCamManager sManager = new SJCamManager();
    private CameraModelCategory currentModelCategory;
    private CameraModelCategory currentVideoCategory;
    private CameraModelCategory currentPhotoCategory;
    private CameraModelCategory currentSettingCategory;
    private List<SJCameraSettingItem> totalSettingItems;

    /**
     * Creates the driver for the network the phone is on: AllwinnerCamera on an Allwinner
     * camera's Wi-Fi, none otherwise. A driver made before is released first.
     */
    public static void initCamera(Context context) {
        release();
        if (JFCamera.getCamera().isAllWinner()) {
            sCamera = new AllwinnerCamera();
        }
    }

    public static boolean hasCamera() {
        return sCamera != null;
    }

    public static SJCamera getCamera() {
        return sCamera;
    }

    public static void release() {
        if (sCamera != null) sCamera.release();
        sCamera = null;
    }

    public static SJCamManager getSjCamManager() {
        return sManager;
    }

    /**
     * Opens the control screen for the camera: the C100 screen for the C100 family, the Allwinner
     * screen for every other model.
     */
    public static void jumpToControlActivity(Context context, CameraInfoModel cameraInfoModel) {
        String model = cameraInfoModel.getCameraModel();
        boolean c100 = model != null && model.contains(LYCamera.C100);
        UIUtils.startActivity(context, c100 ? CamControlC100Activity.class : AllCamControlActivityNew.class);
    }

    /**
     * The setting categories the connected camera loaded, or null without a camera.
     */
    public List<CameraModelCategory> getSettingCategory() {
        return sCamera == null ? null : sCamera.getSettingCategory();
    }

    public void setCurrentModelCategory(CameraModelCategory category) {
        currentModelCategory = category;
    }

    public void setCurrentVideoCategory(CameraModelCategory category) {
        currentVideoCategory = category;
    }

    public void setCurrentPhotoCategory(CameraModelCategory category) {
        currentPhotoCategory = category;
    }

    public void setCurrentSettingCategory(CameraModelCategory category) {
        currentSettingCategory = category;
    }

    public void setTotalSettingItems(List<SJCameraSettingItem> items) {
        totalSettingItems = items;
    }
}
