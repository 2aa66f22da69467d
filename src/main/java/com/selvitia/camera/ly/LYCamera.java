/*
 * Lists the model names LY cameras report and parses one LY JSON reply into the fields of
 * LyDataPack. The model names are plain constants. C100 in particular is matched as a substring by
 * SJCamera and SJCamManager, so every C100 variant counts as the C100 family.
 */
package com.selvitia.camera.ly;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model names reported by LY cameras, and their reply format.
 */
public class LYCamera {
    public static final String SJ9_683 = "SJ9_683";
    public static final String SJ4000X = "SJ4000X";
    public static final String A20 = "A20";
    /**
     * Matched with String.contains, so C100_4653, C100_PLUS and C100_PLUS_4653 all match it as
     * well.
     */
    public static final String C100 = "C100";
    public static final String C100_4653 = "C100_4653";
    public static final String C100_PLUS = "C100_PLUS";
    public static final String C100_PLUS_4653 = "C100_PLUS_4653";
    public static final String SJ10X = "SJ10X";
    public static final String SJ10 = "SJ10";
    public static final String SJ8KPRO = "SJ8KPRO";
    public static final String C200 = "C200";
    public static final String A50 = "A50";
    public static final String SJ8_DUALSCREEN = "SJ8_DUALSCREEN";
    public static final String SJ10_DUALSCREEN = "SJ10_DUALSCREEN";
    public static final String SJ10X_335 = "SJ10X_335";
    public static final String SJ11 = "SJ11";
    public static final String C300 = "C300";
    public static final String C200_PRO = "C200_PRO";
    public static final String C110 = "C110";
    public static final String C110_PRO = "C110_PRO";
    public static final String SJ20 = "SJ20";

    /**
     * One LY reply: a JSON object whose fields are named as the getters (cmd, status, string,
     * value, fpath, res, golf). A missing status, res or golf is -1; text that is no JSON object
     * leaves every field at its default.
     */
    public static class LyDataPack {
        private int cmd;
        private int status = -1;
        private Object string;
        private String value;
        private String fpath;
        private int res = -1;
        private int golf = -1;

        public LyDataPack(String json) {
            try {
                // Only this constructor can throw. When it does, no field has been assigned yet,
                // so a reply is parsed either fully or not at all.
                JSONObject object = new JSONObject(json);
                // A missing cmd reads as 0, not -1 like status, res and golf, so a reply with cmd
                // 0 looks the same as one with no cmd.
                cmd = object.optInt("cmd");
                status = object.optInt("status", -1);
                // Kept as whatever JSON type the field holds (string, number, object or array), so
                // a caller has to check its type before use.
                string = object.opt("string");
                // optString with a null fallback gives null when value is absent, while a present
                // non-string value comes back as text, so {"value":5} gives "5".
                value = object.optString("value", null);
                fpath = object.optString("fpath", null);
                res = object.optInt("res", -1);
                golf = object.optInt("golf", -1);
            } catch (JSONException ignored) {
            }
        }

        public int getCmd() {
            return cmd;
        }

        public int getStatus() {
            return status;
        }

        public Object getString() {
            return string;
        }

        public String getValue() {
            return value;
        }

        public String getFpath() {
            return fpath;
        }

        public int getRes() {
            return res;
        }

        public int getGolf() {
            return golf;
        }
    }
}
