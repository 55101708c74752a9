/*
 * Provides addSlash, which makes a path end with the platform separator and turns null or empty
 * input into the bare separator.
 */
package com.app.crash;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static String addSlash(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return File.separator; // then return "/"
        }
        else if (path.charAt(path.length() - 1) != File.separatorChar)
        {
            return path+File.separatorChar;
        }

        return path;
    }
}
