/*
 * Wraps one raw reply from the camera. The constructor parses it as either the LY or the Amba
 * format and copies command id, status, parameter and value into fields. Callers then read
 * isSuccess and the typed parameter.
 */
package com.selvitia.camera.utils.camera;

import android.text.TextUtils;

import com.selvitia.camera.amba.AmbProtocol;
import com.selvitia.camera.ly.LYCamera;

/**
 * (dvr)返回值实例
 */
public class SCResponse
{
	public static final int CODE_SUCCESS = 0;

	private int cmd;

	/**
	 * -1 until parsed, so an empty reply never counts as success.
	 */
	private int stateCode = -1;
	private Object pamam;

	/**
	 *lylink.json 当前录制状态 0：未录制 1：正在录制
	 */
	private int res = -1;
	/**
	 *lylink.json 当前gsensor状态
	 */
	private int golf = -1;

	private String source, value, fPath;

	/**
	 * An empty or null json returns early: every field keeps its default and toString returns
	 * null. Only the LY branch fills fPath, res and golf; Amba replies leave them null or -1.
	 */
	public SCResponse(String json, int protocolType) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		this.source = json;
		// 1 = LY protocol, otherwise Amba protocol
		if (protocolType == 1) {
			LYCamera.LyDataPack pack = new LYCamera.LyDataPack(json);
			this.setCmd(pack.getCmd());
			this.setStateCode(pack.getStatus());
			this.setPamam(pack.getString());
			this.setValue(pack.getValue());
			this.setfPath(pack.getFpath());
			this.setRes(pack.getRes());
			this.setGolf(pack.getGolf());
		} else {
			AmbProtocol.AmbDataPack pack = new AmbProtocol.AmbDataPack(json);
			this.setCmd(pack.getMsgid());
			this.setStateCode(pack.getRval());
			this.setPamam(pack.getParam());
			this.setValue(pack.getType());
		}
	}
	
	@Override
	public String toString() {
		return source;
	}
	
	public boolean isSuccess() {
		return this.stateCode == 0;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int responseCode) {
		this.stateCode = responseCode;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setGolf(int golf) {
		this.golf = golf;
	}

	/**
	 * Unchecked cast. A wrong target type fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	public <T> T getPamam() {
		return (T) pamam;
	}

	public void setPamam(Object pamam) {
		this.pamam = pamam;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getfPath() {
		return fPath;
	}

	public void setfPath(String fPath) {
		this.fPath = fPath;
	}

	public int getRes() {
		return res;
	}

	public int getGolf() {
		return golf;
	}
}
