/*
 * Stand-in for the iCatch chip maker's SDK (not served here): one file on the camera.
 */
package icatchsdk;

public class ICatchFile {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    private final int handle;
    private final String name;
    private final int type;
    private final long time;
    private final long size;

    ICatchFile(int handle, String name, int type, long time, long size) {
        this.handle = handle;
        this.name = name;
        this.type = type;
        this.time = time;
        this.size = size;
    }

    public int getFileHandle() {
        return handle;
    }

    public String getFileName() {
        return name;
    }

    public int getFileType() {
        return type;
    }

    /**
     * When the file was made, in milliseconds since 1970.
     */
    public long getFileTime() {
        return time;
    }

    public long getFileSize() {
        return size;
    }
}
