package io.linkv.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the LinkV IM client's file helpers: the image handler's thumbnail and local copies. */
public class FileUtils {
    public static byte[] file2byte(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static File byte2File(byte[] bytes, String dir, String name) {
        File out = target(dir, name);
        if (bytes == null || out == null) return null;
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(bytes);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /** Written as JPEG at full quality (the handler names the files .jpg). */
    public static File convertBitmap2File(Bitmap bitmap, String dir, String name) {
        File out = target(dir, name);
        if (bitmap == null || out == null) return null;
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static File copyFile(File src, String dir, String name) {
        return byte2File(file2byte(src), dir, name);
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    private static File target(String dir, String name) {
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) return null;
        return new File(d, name);
    }
}
