/*
 * Stand-in for the iCatch chip maker's SDK and the camera behind it (a device, not to be had
 * here), in-process: it reaches no network. It accepts a session on the camera's addresses
 * (192.168.1.1 and 192.168.101.1), answers property queries from its own table (each property
 * with its value and the values it supports), takes a photo by adding a file to its list after
 * its capture delay (property 20498, in ms; 55280 tells it supports the delay), and lists and
 * deletes files. Runs can switch it off so that no session opens.
 */
package icatchsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ICatchDevice {
    public static final String FIRMWARE = "V2.1.0";
    private static final String[] ADDRESSES = {"192.168.1.1", "192.168.101.1"};
    private static ICatchDevice device = new ICatchDevice();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> values = new LinkedHashMap<>();
    private final Map<Integer, int[]> supported = new LinkedHashMap<>();
    private final List<ICatchFile> files = new ArrayList<>();
    private boolean on = true;
    private boolean connected;
    private int lastHandle;

    private ICatchDevice() {
        property(20498, 0, 0, 3000, 5000, 10000);
        property(20485, 1, 1, 2, 3, 4);
        property(55280, 1, 1);
    }

    private void property(int id, int value, int... supportedValues) {
        values.put(id, value);
        supported.put(id, supportedValues);
    }

    public static ICatchDevice get() {
        return device;
    }

    /**
     * A new camera: switched on, no files, default properties.
     */
    public static ICatchDevice reset() {
        device = new ICatchDevice();
        return device;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * Opens a session with the camera at this address; false when none answers there.
     */
    public boolean connect(String ip) {
        connected = on && (ADDRESSES[0].equals(ip) || ADDRESSES[1].equals(ip));
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasProperty(int id) {
        return connected && values.containsKey(id);
    }

    public int getPropertyValue(int id) {
        Integer value = connected ? values.get(id) : null;
        return value == null ? -1 : value;
    }

    public int[] getSupportedValues(int id) {
        int[] list = connected ? supported.get(id) : null;
        return list == null ? new int[0] : list.clone();
    }

    /**
     * False, and nothing changed, for a value the property does not support.
     */
    public boolean setPropertyValue(int id, int value) {
        for (int v : getSupportedValues(id)) {
            if (v == value) {
                values.put(id, value);
                return true;
            }
        }
        return false;
    }

    public String getFirmwareVersion() {
        return connected ? FIRMWARE : null;
    }

    /**
     * Takes a photo once the capture delay has passed.
     */
    public boolean capturePhoto() {
        if (!connected) return false;
        Runnable take = () -> {
            lastHandle++;
            files.add(new ICatchFile(lastHandle, String.format(Locale.US, "SJCM%04d.JPG", lastHandle),
                    ICatchFile.TYPE_PHOTO, System.currentTimeMillis(), 2_000_000L + lastHandle));
        };
        int delay = values.get(20498);
        if (delay > 0) {
            handler.postDelayed(take, delay);
        } else {
            take.run();
        }
        return true;
    }

    public List<ICatchFile> listFiles() {
        return connected ? new ArrayList<>(files) : new ArrayList<>();
    }

    public boolean deleteFile(ICatchFile file) {
        for (int i = 0; connected && i < files.size(); i++) {
            if (files.get(i).getFileHandle() == file.getFileHandle()) {
                files.remove(i);
                return true;
            }
        }
        return false;
    }
}
