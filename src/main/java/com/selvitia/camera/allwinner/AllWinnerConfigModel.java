/*
 * Parses the configuration reply once, in the constructor, into the model, firmware version,
 * recording flag and a map of the remaining settings; the getters only read what parsing stored.
 */
package com.selvitia.camera.allwinner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The camera's configuration reply: UTF-8 lines of key=value. The keys model, fw and recording
 * (1 while recording) describe the camera; every other key is a setting cmd with its value.
 */
public class AllWinnerConfigModel {
    private final Map<String, String> configMap = new HashMap<>();
    private String camModel;
    private String fwVersion;
    private boolean recording;

    public AllWinnerConfigModel(byte[] data) {
        // Null data leaves an empty map, a null model and version, and not recording.
        if (data == null) return;
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            // Skips lines with no '=' and lines starting with one, such as "=5".
            if (eq <= 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            // Key and value are trimmed, so "fw = 1.2" gives version 1.2; a repeated key keeps its
            // last value.
            switch (key) {
                case "model":
                    camModel = value;
                    break;
                case "fw":
                    fwVersion = value;
                    break;
                case "recording":
                    // Any value other than exactly "1", such as "true", counts as not recording.
                    recording = "1".equals(value);
                    break;
                default:
                    configMap.put(key, value);
                    break;
            }
        }
    }

    public boolean isRecored() {
        return recording;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getCamModel() {
        return camModel;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }
}
