/*
 * Stand-in for the Allwinner camera SDK (native, not served here): the IOCtrl payload structs,
 * encoded and decoded for real (little-endian ints, text fields padded with 0 bytes).
 */
package com.softwinner.un.tool.util;

public class UNIOCtrlDefs {
    static final int PATH_SIZE = 256;
    static final int WIFI_FIELD_SIZE = 32;

    static byte[] ints(int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) Packet.intToByteArray_Little(values[i], b, i * 4);
        return b;
    }

    static byte[] fields(int size, byte[]... values) {
        byte[] b = new byte[size * values.length];
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) System.arraycopy(values[i], 0, b, i * size, Math.min(size, values[i].length));
        }
        return b;
    }

    /**
     * The text of a 0-padded field.
     */
    static String text(byte[] b, int offset, int size) {
        int end = offset;
        while (end < Math.min(b.length, offset + size) && b[end] != 0) end++;
        return new String(b, offset, end - offset, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A command's value. */
    public static class AW_cdr_set_cmd {
        public static byte[] combindContent(int value) {
            return ints(value);
        }

        public static int getTotalSize() {
            return 4;
        }
    }

    /** The clock: year, month (1-12), day, hour, minute, second. */
    public static class AW_cdr_set_time {
        public static byte[] combindContent(int year, int month, int day, int hour, int min, int sec) {
            return ints(year, month, day, hour, min, sec);
        }

        public static int getTotalSize() {
            return 24;
        }
    }

    /** The camera's Wi-Fi name, password and password again. */
    public static class AW_cdr_wifi_setting {
        public static byte[] combindContent(byte[] ssid, byte[] pwd, byte[] pwd2) {
            return fields(WIFI_FIELD_SIZE, ssid, pwd, pwd2);
        }

        public static int getTotalSize() {
            return 3 * WIFI_FIELD_SIZE;
        }
    }

    /** A file on the camera to act on, by path. */
    public static class AW_cdr_handle_file {
        public static byte[] combindContent(byte[] path) {
            return fields(PATH_SIZE, path);
        }

        public static int getTotalSize() {
            return PATH_SIZE;
        }
    }

    /** A file on the camera whose thumbnail is asked for, by path. */
    public static class AW_cdr_get_thumbnail {
        public static byte[] combindContent(byte[] path) {
            return fields(PATH_SIZE, path);
        }

        public static int getTotalSize() {
            return PATH_SIZE;
        }
    }

    /** One batch of the file list: total batches, this batch's index, then the paths. */
    public static class AW_cdr_get_file_list {
        public int totalCnt;
        public int currentIndex;
        public byte[] filelist;

        public AW_cdr_get_file_list(byte[] data) {
            totalCnt = Packet.byteArrayToInt_Little(data, 0);
            currentIndex = Packet.byteArrayToInt_Little(data, 4);
            filelist = new byte[Math.max(0, data.length - 8)];
            System.arraycopy(data, 8, filelist, 0, filelist.length);
        }
    }

    /** The SD card's capacity and free space. */
    public static class AW_cdr_tf_capacity {
        public int total;
        public int remain;

        public AW_cdr_tf_capacity(byte[] data) {
            total = Packet.byteArrayToInt_Little(data, 0);
            remain = Packet.byteArrayToInt_Little(data, 4);
        }
    }
}
