/*
 * Defines the integer event codes a camera reports to listeners through onSCEvent, covering
 * record, capture, timelapse, menu, storage, USB, zoom and firmware-update events.
 */
package com.selvitia.camera.utils.camera;

public interface ISCEvent {
    int EVENT_POWER_OFF = 16;
    int EVENT_RECORD_START = 1;
    int EVENT_RECORD_STOP = 2;
    int EVENT_CAPTURE_START = 3;
    int EVENT_CAPTURE_STOP = 4;
    int EVENT_RECORD_TIMELAPSE_START = 5;
    int EVENT_RECORD_TIMELAPSE_STOP = 6;
    int EVENT_CAPTURE_TIMELAPSE_START = 7;
    int EVENT_CAPTURE_TIMELAPSE_STOP = 8;
    int EVENT_VIDEO_STREAM_REFRESH = 9;
    int EVENT_CAMERA_MODEL_CHANGE = 10;
    int EVENT_STORAGE_RUNOUT = 11;
    int EVENT_MENU_ON = 12;
    int EVENT_MENU_OFF = 13;
    int EVENT_CAPTURE_SHOOT_START = 14;
    int EVENT_CAPTURE_SHOOT_STOP = 15;
    int EVENT_NO_CARD = 16;

    int EVENT_RECORD_SLOW_START = 17;
    int EVENT_RECORD_SLOW_STOP = 18;

    int EVENT_RECORD_CAPTURE_START = 21;
    int EVENT_RECORD_CAPTURE_STOP = 22;

    int EVENT_RECORD_CAR_START = 23;
    int EVENT_RECORD_CAR_STOP = 24;
    int EVENT_PORTRAIT_RECORD_START = 25;
    int EVENT_PORTRAIT_RECORD_STOP = 26;
    int EVENT_CAPTURE = 27;

    /**
     * 相机固件升级,通知客户端上传文件
     */
    int EVENT_UPDATE = 20;
    /**
     * Codes from 100 and 1000 upward sit apart from the low mode-and-action codes, so one switch
     * in onSCEvent can handle them all without clashing with that range.
     */
    int EVENT_CARD_FULL = 100;

    int EVENT_GET_PARAMS_FINISH = 1000;
    int EVENT_WIFI_DISCONNECT = 1001;
    //客户端插入USB 引起的广播
    int EVENT_USB_IN = 1002;
    //客户端拔出USB 引起的广播
    int EVENT_USB_OUT = 1003;
    int EVENT_ZOOM_ENABLE = 1004;
    int EVENT_ZOOM_DISABLE = 1005;


    void onSCEvent(int cmd);
}
