/*
 * Converts a File or path into a Uri: on Android 7.0 (API 24) and later, a content URI from the
 * FileProvider whose authority FlavorUtils.getFileProvider returns; on earlier versions, a plain
 * file URI.
 */
package com.app.live.utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.common.runtime.ApplicationDelegate;
import com.app.util.FlavorUtils;

import java.io.File;

public class UriUtils {
    public static Uri getUriFromFile(File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths.
            imageUri = FileProvider.getUriForFile(ApplicationDelegate.getApplication(),
                    FlavorUtils.getFileProvider(), file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    public static Uri getUriFromPath(String path) {
        // Wraps the path in a File and then follows the same version check as getUriFromFile.
        File file = new File(path);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(ApplicationDelegate.getApplication(),
                    FlavorUtils.getFileProvider(), file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }
    
}
