/*
 * Static helpers for log files on disk: choosing a usable log directory, listing files by name
 * prefix, suffix or pattern in sorted order, copying the tail of a large file and deleting old
 * logs. The listing methods return null rather than an empty array when the directory is missing
 * or nothing matches, except that listLatestFiles passes an empty filter result through. No state
 * is kept, so the methods can be called in any order.
 */
package com.cm.crash;

import android.content.Context;
import android.text.TextUtils;

import crash.upload.support.CrashNameComparator;
import crash.upload.support.ModifiedTimeComparator;
import crash.upload.support.NameComparator;
import crash.upload.support.OldFileComparator;
import crash.upload.support.PatternFileFilter;
import crash.upload.support.PrefixNameFilter;
import crash.upload.support.PrefixSuffixNameFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class LogFileUtils {
    /**
     * When type is true, deletes each given file whose name starts with neither "cmim" nor
     * "UIPro". When false and there are more than three files, sorts the array in place with
     * OldFileComparator and deletes all but the last three in that order. A null array does
     * nothing, and delete results are ignored.
     */
    public static void deleteOldLogs(boolean type, File[] listFiles) {
        int i = 0;
        if (listFiles != null) {
            int length;
            if (type) {
                for (File file : listFiles) {
                    if (!file.getName().startsWith("cmim") && !file.getName().startsWith("UIPro")) {
                        file.delete();
                    }
                }
                return;
            } else if (listFiles.length > 3) {
                Arrays.sort(listFiles, new OldFileComparator());
                // Example: seven files give length 4, so indexes 0 to 3 are deleted and the final
                // three remain.
                length = listFiles.length - 3;
                while (i < length) {
                    listFiles[i].delete();
                    i++;
                }
            } else {
                return;
            }
        }
        return;
    }

    /**
     * Copies the final offset bytes of file into a sibling with a ".cut" suffix and returns that
     * copy. Returns null for a null or unreadable file, for a file no longer than offset, or when
     * any Exception occurs; other Throwables are rethrown after both streams are closed.
     */
    public static File copyLastBytes(File file, long offset) {
        if (file == null || !file.canRead() || file.length() <= offset) {
            return null;
        }
        File file2 = new File(file.getAbsolutePath() + ".cut");
        byte[] buf = new byte[4096];
        RandomAccessFile from = null;
        FileOutputStream fos = null;
        try {
            from = new RandomAccessFile(file, "r");
            fos = new FileOutputStream(file2);
            // Example: a 12,000,000-byte file with offset 5,000,000 seeks to 7,000,000 and copies
            // the remaining 5,000,000 bytes in 4096-byte reads.
            long skip = from.length() - offset;
            if (skip >= 0) {
                from.seek(skip);
                long len = offset;
                while (len > 0) {
                    int r = from.read(buf);
                    if (r < 0) {
                        break;
                    }
                    len -= (long) r;
                    fos.write(buf, 0, r);
                }
            }
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                }
            }
            return file2;
        } catch (Exception e3) {
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e4) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e5) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e6) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e7) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns the external files directory for childDir when a file can be created and opened in
     * it. Otherwise, including when external storage is unavailable, returns the internal cache
     * directory, or its childDir child when childDir is non-empty; that child is not created here.
     */
    public static File getLogDir(Context context, String childDir) {
        File dir = context.getExternalFilesDir(childDir);
        if (dir == null) {
            if (TextUtils.isEmpty(childDir)) {
                return context.getCacheDir();
            }
            return new File(context.getCacheDir(), childDir);
        } else {
            // Probe that the external directory is usable; otherwise fall back to the cache directory.
            try {
                File testFile = new File(dir, "test");
                testFile.createNewFile();
                // Opening the probe throws if it could not be created, which sends control to the
                // fallback; the probe file is left in place.
                IOUtils.closeQuietly(new FileInputStream(testFile));
                return dir;
            } catch (Exception e) {
                if (TextUtils.isEmpty(childDir)) {
                    return context.getCacheDir();
                }
                return new File(context.getCacheDir(), childDir);
            }
        }
    }

    /**
     * Lists names that PrefixSuffixNameFilter accepts, sorts them with NameComparator and joins
     * each to path; returns null if path is missing, cannot be listed or has no match.
     */
    public static File[] listFilesMatching(String path, String prefix, String postfix) {
        File dir = new File(path);
        if (dir.exists()) {
            String[] children = dir.list(new PrefixSuffixNameFilter(prefix, postfix));
            if (!(children == null || children.length == 0)) {
                Arrays.sort(children, new NameComparator());
                File[] files = new File[children.length];
                for (int i = 0; i < children.length; i++) {
                    files[i] = new File(FileUtils.addSlash(path) + children[i]);
                }
                return files;
            }
        }
        return null;
    }

    /**
     * Like listFilesMatching, but filters by prefix only and sorts with CrashNameComparator, so
     * callers taking element 0 get the first name in that order.
     */
    public static File[] listFilesWithPrefix(String path, String prefix) {
        File dir = new File(path);
        if (dir.exists()) {
            String[] children = dir.list(new PrefixNameFilter(prefix));
            if (!(children == null || children.length == 0)) {
                Arrays.sort(children, new CrashNameComparator());
                File[] files = new File[children.length];
                for (int i = 0; i < children.length; i++) {
                    files[i] = new File(FileUtils.addSlash(path) + children[i]);
                }
                return files;
            }
        }
        return null;
    }

    /**
     * Returns files accepted by PatternFileFilter, sorted by ModifiedTimeComparator with the
     * ascending flag, cut to the first limit entries. A limit of zero or less, or one at least the
     * match count, keeps all. Example: 10 matches with limit 5 return the first 5 after sorting.
     */
    public static File[] listLatestFiles(File dir, String filePattern, boolean ascending, int limit) {
        if (dir == null || !dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles(new PatternFileFilter(filePattern));
        if (files == null || files.length <= 0) {
            return files;
        }
        Arrays.sort(files, new ModifiedTimeComparator(ascending));
        if (limit <= 0 || limit >= files.length) {
            return files;
        }
        File[] out = new File[limit];
        System.arraycopy(files, 0, out, 0, limit);
        return out;
    }
}
