/*
 * Stand-in for the Allwinner camera SDK (native, not served here): little-endian ints in payloads.
 */
package com.softwinner.un.tool.util;

public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
    }

    /**
     * The little-endian int at offset; missing bytes count as 0.
     */
    public static int byteArrayToInt_Little(byte[] b, int offset) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            int at = offset + i;
            value = value << 8 | (at < b.length ? b[at] & 0xff : 0);
        }
        return value;
    }

    static void intToByteArray_Little(int value, byte[] b, int offset) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
