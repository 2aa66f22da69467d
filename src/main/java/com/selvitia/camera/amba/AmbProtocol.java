package com.selvitia.camera.amba;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Amba reply format: one JSON object per reply.
 */
public class AmbProtocol {

    /**
     * One Amba reply. Its fields are named as the getters: msgid, rval, param and type. A missing
     * rval, or text that is no JSON object, leaves rval at -1, so the reply never counts as
     * success.
     */
    public static class AmbDataPack {
        private int msgid;
        private int rval = -1;
        private Object param;
        private String type;

        public AmbDataPack(String json) {
            try {
                JSONObject object = new JSONObject(json);
                msgid = object.optInt("msgid");
                rval = object.optInt("rval", -1);
                param = object.opt("param");
                type = object.optString("type", null);
            } catch (JSONException ignored) {
            }
        }

        public int getMsgid() {
            return msgid;
        }

        public int getRval() {
            return rval;
        }

        public Object getParam() {
            return param;
        }

        public String getType() {
            return type;
        }
    }
}
