/*
 * Appends the platform separator unless the path already ends in one, so "a/b" becomes "a/b/";
 * null or empty input yields the separator alone.
 */
package app.prefs;

import android.text.TextUtils;

import java.io.File;

public class PathUtils {

    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        return path.charAt(path.length() - 1) != File.separatorChar ? path + File.separatorChar : path;
    }

}
