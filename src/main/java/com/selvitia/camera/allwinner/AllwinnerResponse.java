package com.selvitia.camera.allwinner;

import com.selvitia.camera.core.SJCamResponse;

import java.nio.charset.StandardCharsets;

/**
 * One message from the camera, as the SDK hands it over: the session, the payload, the message
 * type (the IOCtrl reply type, or a connection event), extra bytes (the device uid of a search
 * reply) and the result, 0 when the camera did what was asked.
 */
public class AllwinnerResponse extends SJCamResponse {
    private final int sid;
    private final byte[] data;
    private final int type;
    private final byte[] extra;
    private final int result;

    public AllwinnerResponse(int msgSid, byte[] b, int msgType, byte[] a, int res) {
        sid = msgSid;
        data = b;
        type = msgType;
        extra = a;
        result = res;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        return result == 0;
    }

    public int getIOCTRLType() {
        return type;
    }

    public String getUid() {
        return extra == null ? null : new String(extra, StandardCharsets.UTF_8);
    }

    public int getSid() {
        return sid;
    }
}
