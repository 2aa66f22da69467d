/*
 * Turns a MediaStore content Uri into a file path by reading the entry's DATA column.
 */
package com.selvitia.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtils {

    /**
     * The file path of a MediaStore entry, or null.
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        // Only the first row is read; a null cursor, an empty result or a RuntimeException from
        // the query all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
