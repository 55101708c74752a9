package com.cmcm.util;

import android.content.ContextWrapper;
import android.os.Environment;

import com.cm.common.runtime.ApplicationDelegate;

import java.io.File;

/**
 * Chooses a cache directory path for log files.
 */
public class LogUtils {

    public static String getLogDirectory(){
        String cacheDir = "/";
        ContextWrapper context = ApplicationDelegate.getApplication();
        // Uses the external cache when storage is mounted or not removable. In that branch, a null
        // external dir leaves "/" and does not fall back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable())
        {
            File cacheFileDir = context.getExternalCacheDir();
            if (cacheFileDir != null)
            {
                cacheDir = cacheFileDir.getPath();
            }
        }
        else
        {
            // Internal cache is used only when external storage is removable and not mounted.
            if (context.getCacheDir() != null)
            {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    public static void d(final String tag, String msg){
    }

}
