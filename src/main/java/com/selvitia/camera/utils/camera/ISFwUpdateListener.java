/*
 * Firmware-upload lifecycle and preconditions reported after checkFwUpdate.
 */
package com.selvitia.camera.utils.camera;

public interface ISFwUpdateListener {

    void onReadyUploadFw();

    void onUploadFwComplete();

    void onUploadFwFail();

	/**
	 * 相机可用空间不足
	 */
	void onSpaceFreeLow();
	
	/**
	 * 相机电量不足
	 */
	void onBatteryLow();

}
