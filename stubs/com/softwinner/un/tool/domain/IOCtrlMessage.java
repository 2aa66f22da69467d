/*
 * Stand-in for the Allwinner camera SDK (native, not served here): one IOCtrl request.
 */
package com.softwinner.un.tool.domain;

public class IOCtrlMessage {
    private final int sid;
    private final int ioCtrlType;
    private final byte[] data;
    private final int dataSize;

    public IOCtrlMessage(int sid, int ioCtrlType, byte[] data, int dataSize) {
        this.sid = sid;
        this.ioCtrlType = ioCtrlType;
        this.data = data;
        this.dataSize = dataSize;
    }

    public int getSid() {
        return sid;
    }

    public int getIOCtrlType() {
        return ioCtrlType;
    }

    public byte[] getIOCtrlData() {
        return data;
    }

    public int getIOCtrlDataSize() {
        return dataSize;
    }
}
