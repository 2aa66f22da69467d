/*
 * Receives recording elapsed time as whole seconds.
 */
package com.selvitia.camera.utils.camera;

/**
 * 录像计时回调 单位：秒
 */
public interface ISCRecodeTime {
	
    void onRecordeTime(int second);

}
