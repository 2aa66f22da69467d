package com.selvitia.camera.icatch.data.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import icatchsdk.ICatchFile;

/**
 * One file of the iCatch camera in the file grid.
 */
public class MultiPbItemInfo {
    public final ICatchFile iCatchFile;
    public boolean isDownloaded;
    public boolean isItemChecked;

    public MultiPbItemInfo(ICatchFile file) {
        iCatchFile = file;
    }

    /**
     * The day the file was made, such as 2026-12-17.
     */
    public String getFileDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(iCatchFile.getFileTime()));
    }

    /**
     * The size in MB, one decimal.
     */
    public String getFileSize() {
        return String.format(Locale.US, "%.1f MB", iCatchFile.getFileSize() / 1048576.0);
    }
}
