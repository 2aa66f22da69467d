/*
 * Holds SD card status and total and free sizes, as reported by the camera.
 */
package com.selvitia.camera.utils.camera;

public class SDCardInfo {
	private int status;

	private long total = 0, free = 0;

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setTotal(long total) {
		this.total = total;
	}
	
	public long getTotal() {
		return total;
	}
	
	public void setFree(long free) {
		this.free = free;
	}
	
	public long getFree() {
		return free;
	}
	
	/**
	 * Small differences are treated as an empty card. With total 500000 and free 450000, the
	 * difference of 50000 is below 100*1024 = 102400, so the result is 0; any difference of at
	 * least 102400 is returned as is.
	 */
	public long getUsed() {
		return total - free <  100*1024 ? 0 : total - free;
	}

	@Override
	public String toString() {
		// 1 = 卡错误, 2 = 卡满, 3 = 卡正常, 其他 = 无卡
		String sdCardStatus = "无卡";
		switch (status) {
		case 1:
			sdCardStatus = "卡错误";
			break;
		case 2:
			sdCardStatus = "卡满";
			break;
		case 3:
			sdCardStatus = "卡正常";
			break;
		}
		return "内存卡信息:"+ sdCardStatus+":总容量:"+getTotal()+"剩余容量:"+getFree();
	}
}
