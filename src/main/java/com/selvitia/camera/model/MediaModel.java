package com.selvitia.camera.model;

/**
 * One photo or video on the camera.
 */
public class MediaModel {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    private final String path;
    private final String name;
    private final int type;
    private boolean down;
    private String localPath;

    /**
     * @param path the file's address on the camera
     * @param type TYPE_PHOTO or TYPE_VIDEO
     */
    public MediaModel(String path, String name, int type) {
        this.path = path;
        this.name = name;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Whether the phone already has a copy.
     */
    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
