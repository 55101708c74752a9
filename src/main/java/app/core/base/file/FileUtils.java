package app.core.base.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers for the SDK's caches and downloads (task and banner configs, game resources).
 * Failures are reported by the return value, not thrown.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String read(String path) {
        if (!exists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with the text, creating its folder if needed. */
    public static boolean write(String content, String path) {
        if (content == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        return delete(dir);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /** The size in bytes of a file, or of all the files under a folder. */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFileByPath(String src, String dest) {
        return src != null && dest != null && copyFile(new File(src), new File(dest));
    }
}
