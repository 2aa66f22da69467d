/*
 * Stand-in for the Allwinner camera SDK (native, not served here): where the SDK delivers the
 * camera's messages.
 */
package com.softwinner.un.tool.util;

public class v {
    static RPJniCallbackListener listener;

    public static void setJniCallbackListener(RPJniCallbackListener l) {
        listener = l;
    }

    public interface RPJniCallbackListener {
        void callbackMsgRtn(int msgSid, byte[] b, int msgType, byte[] a, int res);
    }
}
