/*
 * Provides file helpers for copying a file's tail into a sibling file, locating a named app
 * storage subdirectory and listing directory entries. Entries can be listed by regex, with
 * ordering and a count limit, or by name prefix in descending order. Every method is static and
 * keeps no state. Failures are reported as null returns instead of exceptions.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

public class FileHelper {

    /**
     * Copies the last `wanted` bytes of src into a sibling file named src plus ".cut" and returns
     * it. It returns null when src is null or unreadable, when src is not longer than wanted, or
     * when an exception occurs; an existing .cut file is overwritten.
     */
    public static File copyTail(File src, final long wanted) {
        if (src == null || !src.canRead()) {
            return null;
        }

        File file = null;
        long length = src.length();
        if (length <= wanted) {
            return null;
        }
        File dst = new File(src.getAbsolutePath() + ".cut");
        byte[] buf = new byte[4096];
        RandomAccessFile raf = null;
        FileOutputStream fos = null;
        try {
            raf = new RandomAccessFile(src, "r");
            fos = new FileOutputStream(dst);

            // Offset where the last `wanted` bytes begin
            length = raf.length() - wanted;
            // If raf.length() comes back smaller than wanted, nothing is copied and the empty .cut
            // file is still returned.
            if (length >= 0) {
                raf.seek(length);
                long result = wanted;
                int read = 0;
                // For example, a 10000-byte file with wanted 4096 seeks to offset 5904. The loop
                // stops once the 4096-byte count reaches 0 or read reports end of file, whichever
                // comes first.
                while (result > 0 && (read = raf.read(buf)) >= 0) {
                    result -= read;
                    fos.write(buf, 0, read);
                }
            }
            return dst;

        } catch (Exception ex) {
            return file;

        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static File getLinkvDir(Context context) {
        return getAppSubdir(context, "linkv");
    }

    /**
     * Prefers the app's external files subdirectory for name and otherwise uses name under the
     * cache directory. That fallback is not created here, so it is returned only if it already
     * exists. The result is null otherwise, or when context is null or name is empty.
     */
    public static File getAppSubdir(Context context, String name) {
        File subDir = null;
        if (context != null && !TextUtils.isEmpty(name)) {
            subDir = context.getExternalFilesDir(name);
            if (subDir == null || !subDir.exists()) {
                subDir = new File(context.getCacheDir(), name);
            }
            if (subDir != null && !subDir.exists()) {
                subDir = null;
            }
        }
        return subDir;
    }

    /**
     * Lists entries whose whole name matches the regex pattern, sorted by name ascending, or
     * descending when reverse is set, and keeps only the first maxFiles. For example, a, b and c
     * with reverse and maxFiles 2 give c, b. A maxFiles of 0 or less keeps all. The result is null
     * if the directory is missing or cannot be listed.
     */
    public static File[] listFilesFiltered(File file, final String pattern, final boolean reverse, int maxFiles) {
        File[] files = null;
        if (file != null && file.exists()) {
            files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // String.matches needs the pattern to cover the whole name, so the pattern
                    // "log" does not match "log1.txt".
                    return name.matches(pattern);
                }
            });
            if (files != null && files.length > 0) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        if (reverse) {
                            File tmp = lhs;
                            lhs = rhs;
                            rhs = tmp;
                        }
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                if (maxFiles > 0 && maxFiles < files.length) {
                    File[] picked = new File[maxFiles];
                    System.arraycopy(files, 0, picked, 0, maxFiles);
                    files = picked;
                }
            }
        }
        return files;
    }

    /**
     * Returns File objects for the names in path starting with prefix, sorted by plain descending
     * string order. The result is null when path does not exist or nothing matches.
     */
    public static File[] listFilesByPrefix(String path, final String prefix) {
        File localFile = new File(path);
        if (localFile.exists()) {
            String[] arrayOfString = localFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(prefix);
                }
            });
            if ((arrayOfString != null) && (arrayOfString.length != 0)) {
                // Newest names first
                Arrays.sort(arrayOfString, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return rhs.compareTo(lhs);
                    }
                });
                File[] files = new File[arrayOfString.length];
                int i = 0;
                while (i < arrayOfString.length) {
                    // The separator is added only when path lacks one, so "/a" and "/a/" both
                    // yield "/a/x".
                    files[i] = new File(PathUtils.withTrailingSeparator(path) + arrayOfString[i]);
                    i += 1;
                }
                return files;
            }
        }
        return null;
    }

}
