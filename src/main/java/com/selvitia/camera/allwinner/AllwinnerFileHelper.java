package com.selvitia.camera.allwinner;

import com.selvitia.camera.model.MediaModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AllwinnerFileHelper {
    private static final String HOST = "http://192.168.100.1";

    /**
     * The file list field of a file list reply: the camera's paths as UTF-8 text, separated by ';'
     * and ended by a 0 byte or the field's end. Video files (mp4, mov, ts) are type 1, the rest
     * photos.
     */
    public static List<MediaModel> parseFileData(byte[] filelist) {
        List<MediaModel> models = new ArrayList<>();
        if (filelist == null) return models;
        int end = 0;
        while (end < filelist.length && filelist[end] != 0) end++;
        for (String path : new String(filelist, 0, end, StandardCharsets.UTF_8).split(";")) {
            if (path.isEmpty()) continue;
            String name = path.substring(path.lastIndexOf('/') + 1);
            String lower = name.toLowerCase();
            boolean video = lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".ts");
            models.add(new MediaModel(HOST + path, name, video ? MediaModel.TYPE_VIDEO : MediaModel.TYPE_PHOTO));
        }
        return models;
    }
}
