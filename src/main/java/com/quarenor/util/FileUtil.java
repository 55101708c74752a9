package com.quarenor.util;

import android.content.ContentResolver;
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
    if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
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

  /**
   * The folder for the app's cached files.
   */
  public static File getDiskCacheDir(Context context) {
    return context.getCacheDir();
  }

  public static boolean isFileExist(String path) {
    return new File(path).exists();
  }

  /**
   * Writes the stream to the file at path, replacing it.
   */
  public static void writeFile(String path, InputStream in) throws IOException {
    writeFile(new File(path), in, false);
  }

  /**
   * Writes the stream to the file, after what it holds when append is true; the stream is closed.
   */
  public static void writeFile(File file, InputStream in, boolean append) throws IOException {
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
  }

  /**
   * Copies the file; a failure to read or write it is thrown unchecked.
   */
  public static void copyFile(String from, String to) {
    try {
      writeFile(new File(to), new java.io.FileInputStream(from), false);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static boolean deleteFile(String path) {
    return new File(path).delete();
  }
}
