/*
 * Turns a path or File into a Uri, choosing a FileProvider content Uri on Android 7.0 and later
 * and a plain file Uri below that.
 */
package com.cmcm.live.utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.util.FlavorUtils;

import java.io.File;

public class UriUtils {

    /**
     * 用来获取路径对应的Uri
     */
    public static Uri getUriForPath(String path) {
        // From Android N, passing file Uris to other apps raises FileUriExposedException;
        // FileProvider also throws IllegalArgumentException when the file lies outside its
        // configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    ApplicationDelegate.getApplication(),
                    FlavorUtils.getFlavorHost(),
                    new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * 用来获取文件对应的Uri
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    ApplicationDelegate.getApplication(),
                    FlavorUtils.getFlavorHost(),
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
