/*
 * Turns a file or a path into a Uri. From API 24 it asks FileProvider for a content URI under the
 * authority from FlavorUtils.getFileProvider(), and on older releases it returns a plain file URI.
 */
package app.config;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.util.FlavorUtils;

import app.context.AppState;

import java.io.File;

public class FileUriUtils {

    //兼容7.0的文件路径获取
    public static Uri getUriForFile(File file) {
        Uri uri;
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppState.getApplication(),
                    FlavorUtils.getFileProvider(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Uri getUriForPath(String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppState.getApplication(),
                    FlavorUtils.getFileProvider(), new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }
}
