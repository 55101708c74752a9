package com.quarenor.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

  /**
   * The file behind a URI handed over by JavaScript: a path or file:// URI as it is; any other
   * URI (content://) is copied into the cache folder under the given name. Null when it cannot be
   * read.
   */
  public static File getFileFromUri(Context context, String uriString, String name) {
    Uri uri = Uri.parse(uriString);
    if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
      return new File(uri.getPath());
    }
    File file = new File(context.getCacheDir(), name);
    try (InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file)) {
      if (in == null) {
        return null;
      }
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      return null;
    }
    return file;
  }
}
