/*
 * The in-process stand-in of an Allwinner camera (a device, not to be had here), behind the
 * UNJni stand-in. It reaches no network: every answer is posted on the main looper to the
 * listener set through v.setJniCallbackListener.
 *
 * It answers every IOCtrl with its type + 1, result 0 when done and -1 when refused (an unknown
 * setting cmd, a negative value, any setting while recording, a missing file). It keeps its setting values, recording
 * state, SD capacity, battery level (the camera's scale: 1 full to 4 low, 5 charging), the
 * camera's Wi-Fi name and password, and its file list, adding a photo when one is taken and a
 * video when a recording stops. Runs can tell it to stay silent, to have no SD card, to report
 * another model name, to change its battery level or to drop the connection.
 */
package com.softwinner.un.tool.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.softwinner.un.tool.video.UNVideoViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInCamera {
    public static final String UID = "AW-STANDIN-0001";
    public static final String PASSWORD = "12345";
    public static final String FIRMWARE = "V1.0.0";
    private static final int SID = 7;
    private static final int FILES_PER_BATCH = 10;
    private static final int[][] DEFAULT_SETTINGS = {{40961, 0}, {40965, 0}, {41034, 0}, {40963, 0},
            {41028, 0}, {41036, 0}, {41038, 0}, {41048, 0}, {40979, 0}, {40985, 2}};
    private static StandInCamera camera = new StandInCamera();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> settings = new LinkedHashMap<>();
    private final List<String> files = new ArrayList<>();
    private String model = "V536-CDR";
    private boolean silent;
    private boolean sdCard = true;
    private int battery = 1;
    private boolean connected;
    private boolean recording;
    private long recordStart;
    private int fileCount;
    private String wifiName = "CAM-STANDIN";
    private String wifiPassword = "12345678";
    private UNVideoViewHelper stream;

    private StandInCamera() {
        resetSettings();
    }

    public static StandInCamera get() {
        return camera;
    }

    /**
     * A new camera with no files, default settings and a full battery.
     */
    public static StandInCamera reset() {
        camera = new StandInCamera();
        return camera;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setSdCard(boolean sdCard) {
        this.sdCard = sdCard;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBattery(int level) {
        battery = level;
    }

    /**
     * The camera's Wi-Fi goes away: the SDK reports message 8196.
     */
    public void dropConnection() {
        connected = false;
        answer(8196, null, null, 0);
    }

    public List<String> getFiles() {
        return new ArrayList<>(files);
    }

    public Integer getSetting(int cmd) {
        return settings.get(cmd);
    }

    public boolean isRecording() {
        return recording;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isStreaming() {
        return stream != null;
    }

    int search() {
        if (!silent) answer(12322, null, UID.getBytes(StandardCharsets.UTF_8), 0);
        return 0;
    }

    int connect(String uid, String password) {
        if (!UID.equals(uid) || !PASSWORD.equals(password)) return -1;
        connected = true;
        answer(12289, null, null, 0);
        return 0;
    }

    void disconnect(int sid) {
        connected = false;
        stopStream(sid);
    }

    /**
     * The stream starts and ends on the main looper, as the SDK's renderer reports it.
     */
    void startStream(UNVideoViewHelper helper, int sid) {
        if (!connected || sid != SID || stream != null) return;
        stream = helper;
        handler.post(helper::streamStarted);
    }

    void stopStream(int sid) {
        if (stream == null) return;
        UNVideoViewHelper ended = stream;
        stream = null;
        handler.post(ended::streamEnded);
    }

    void ioCtrl(int sid, int type, byte[] data) {
        if (silent || !connected || sid != SID) return;
        int value = data == null ? 0 : Packet.byteArrayToInt_Little(data);
        int reply = type + 1;
        switch (type) {
            case 41016: // take a photo
                answer(reply, null, null, 0);
                if (value > 0) {
                    addFile("IMG", "jpg");
                    answer(41056, null, null, 0);
                }
                break;
            case 41018: // record
            case 41030: // slow-motion record
                if (value > 0 && !recording) {
                    recording = true;
                    recordStart = SystemClock.uptimeMillis();
                } else if (value == 0 && recording) {
                    recording = false;
                    addFile("VID", "mp4");
                }
                answer(reply, null, null, 0);
                break;
            case 41022: // recording state and seconds
                int seconds = recording ? (int) ((SystemClock.uptimeMillis() - recordStart) / 1000) : 0;
                answer(reply, UNIOCtrlDefs.ints(recording ? 1 : 0, seconds), null, 0);
                break;
            case 41012: // configuration
                answer(reply, config().getBytes(StandardCharsets.UTF_8), null, 0);
                break;
            case 41002: // SD card capacity
                answer(reply, sdCard ? UNIOCtrlDefs.ints(30528, 29000 - files.size()) : UNIOCtrlDefs.ints(0, 0), null, 0);
                break;
            case 41072: // battery
                answer(reply, UNIOCtrlDefs.ints(battery), null, 0);
                break;
            case 40997: // file list, in batches
                int batches = Math.max(1, (files.size() + FILES_PER_BATCH - 1) / FILES_PER_BATCH);
                for (int i = 0; i < batches; i++) {
                    List<String> batch = files.subList(Math.min(files.size(), i * FILES_PER_BATCH),
                            Math.min(files.size(), (i + 1) * FILES_PER_BATCH));
                    byte[] paths = String.join(";", batch).getBytes(StandardCharsets.UTF_8);
                    byte[] payload = new byte[8 + paths.length];
                    System.arraycopy(UNIOCtrlDefs.ints(batches, i), 0, payload, 0, 8);
                    System.arraycopy(paths, 0, payload, 8, paths.length);
                    answer(reply, payload, null, 0);
                }
                break;
            case 41004: // delete a file
                answer(reply, null, null, files.remove(UNIOCtrlDefs.text(data, 0, UNIOCtrlDefs.PATH_SIZE)) ? 0 : -1);
                break;
            case 40991: // format the SD card
                files.clear();
                answer(reply, null, null, sdCard ? 0 : -1);
                break;
            case 41044: // reset to factory settings
                resetSettings();
                answer(reply, null, null, 0);
                break;
            case 41009: // the camera's Wi-Fi
                wifiName = UNIOCtrlDefs.text(data, 0, UNIOCtrlDefs.WIFI_FIELD_SIZE);
                wifiPassword = UNIOCtrlDefs.text(data, UNIOCtrlDefs.WIFI_FIELD_SIZE, UNIOCtrlDefs.WIFI_FIELD_SIZE);
                answer(reply, null, null, 0);
                break;
            case 41074: // shut down: no answer, the camera is off
                connected = false;
                stopStream(sid);
                break;
            case 40977: // clock
            case 41032: // thumbnail
                answer(reply, null, null, 0);
                break;
            default: // a setting
                boolean known = settings.containsKey(type) && value >= 0 && !recording;
                if (known) settings.put(type, value);
                answer(reply, null, null, known ? 0 : -1);
                break;
        }
    }

    private void resetSettings() {
        settings.clear();
        for (int[] setting : DEFAULT_SETTINGS) settings.put(setting[0], setting[1]);
    }

    private void addFile(String prefix, String extension) {
        fileCount++;
        files.add(String.format(Locale.US, "/mnt/extsd/DCIM/%s_%04d.%s", prefix, fileCount, extension));
    }

    private String config() {
        StringBuilder text = new StringBuilder("model=" + model + "\nfw=" + FIRMWARE
                + "\nrecording=" + (recording ? 1 : 0) + "\n");
        for (Map.Entry<Integer, Integer> setting : settings.entrySet()) {
            text.append(setting.getKey()).append('=').append(setting.getValue()).append('\n');
        }
        return text.toString();
    }

    private void answer(int type, byte[] data, byte[] extra, int result) {
        handler.post(() -> {
            if (v.listener != null) v.listener.callbackMsgRtn(SID, data, type, extra, result);
        });
    }
}
