package com.quarenor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Media store helpers.
 */
public class MediaUtil {

    /**
     * The file path behind a picked media URI: a file:// URI's path, or the DATA column of a
     * content:// URI. Throws IllegalArgumentException when the URI names no readable file.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("No media at " + uri);
        }
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                throw new IllegalArgumentException("No media file at " + uri);
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
