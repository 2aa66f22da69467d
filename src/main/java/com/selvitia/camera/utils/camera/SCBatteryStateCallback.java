/*
 * Receives periodic battery level updates from the camera.
 */
package com.selvitia.camera.utils.camera;

public interface SCBatteryStateCallback{
	/**
	 *
	 * @param state 4档
	 */
	void batteryStateCallback(int state);
}
