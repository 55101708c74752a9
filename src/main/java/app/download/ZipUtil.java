/*
 * Extracts zip archives into a destination directory. unzip walks the entries and writes each
 * regular file whose joined path stays inside the canonical destination and contains the optional
 * filename filter. It then calls finishUnzip, which reports success and may delete the archive; IO
 * failures report onError instead. UnzipTask bundles the arguments and, when run, picks the
 * extraction routine by mExcludeLevel.
 */
package app.download;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *@Description: 压缩文件工具
 */

public class ZipUtil {

    public static void logUnzipEvent(String str, String msg) {
        try {
            String content = str + " content " + msg;
        } catch (Exception e) {
        }
    }

    public static boolean unzipAll(String resource, String dest, String filename, UnzipTask.UnzipCallback callback) {
        return unzip(resource, dest, filename, callback);
    }

    public static boolean unzipFiltered(String resource, String dest, String filename, UnzipTask.UnzipCallback callback) {
        return unzipSelect(resource, dest, filename, callback);
    }

    public static boolean unzipSelect(String resource, String dest, String filename, UnzipTask.UnzipCallback callback) {
        return false;
    }

    /**
     * Runs the task on the calling thread, since run is invoked directly rather than handed to an
     * executor.
     */
    public static void runUnzipTask(String resource, String dest, UnzipTask.UnzipCallback callback, int excludeLevel) {
        new UnzipTask(resource, dest, callback, excludeLevel).run();
    }

    /**
     * Returns true and fires onSuccess only after all selected entries are written. The first
     * FileNotFoundException or IOException stops extraction, calls onError and returns false, and
     * files already written stay in place.
     */
    public static boolean unzip(String resource, String dest, String filename, UnzipTask.UnzipCallback callback) {
        try {
            ZipFile zipFile = new ZipFile(resource);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // joinPath with an empty name yields dest plus a separator. Canonicalizing resolves
            // dot segments and drops that separator, so it is appended back; this makes the prefix
            // test match whole directory names only, and /data/out/ does not match /data/output/a.
            String destPrefix = new File(joinPath("", dest)).getCanonicalPath();
            if (!destPrefix.endsWith(File.separator)) {
                destPrefix = destPrefix + File.separator;
            }
            byte[] bArr = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped, because ensureFile creates the parent folders
                // that a file entry needs.
                if (!entry.isDirectory()) {
                    String path = joinPath(entry.getName(), dest);
                    // An entry whose name climbs out of dest, such as ../../x.so, canonicalizes
                    // outside destPrefix and is skipped without any callback.
                    if (!new File(path).getCanonicalPath().startsWith(destPrefix)) {
                        continue;
                    }
                    // An empty filter extracts every file; otherwise the filter is matched as a
                    // substring anywhere in the full output path, dest included.
                    if (TextUtils.isEmpty(filename) || path.indexOf(filename) != -1) {
                        File file = ensureFile(path);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        while (true) {
                            // Copies in 1024-byte chunks until read returns -1.
                            int len = bis.read(bArr, 0, 1024);
                            if (len == -1) {
                                break;
                            }
                            bos.write(bArr, 0, len);
                        }
                        bos.flush();
                        bos.close();
                        bis.close();
                    }
                }
            }
            zipFile.close();
            // finishUnzip runs only after the archive is closed here, so a requested delete
            // removes a file this method no longer holds open.
            finishUnzip(resource, callback);
            return true;
        } catch (FileNotFoundException e) {
            if (callback != null) {
                callback.onError();
            }
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            if (callback != null) {
                callback.onError();
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With a null callback nothing happens and the archive is kept. Otherwise onSuccess runs
     * first, and the archive file is then removed if shouldDeleteSource returns true.
     */
    public static void finishUnzip(String resource, UnzipTask.UnzipCallback callback) {
        if (callback != null) {
            callback.onSuccess();
            if (callback.shouldDeleteSource()) {
                try {
                    File file = new File(resource);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates missing parent directories, then an empty file if none exists. An existing file is
     * returned as it is and is truncated later when unzip opens it for writing.
     */
    public static File ensureFile(String name) {
        File file = new File(name);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 整合分割符
     */
    public static String joinPath(String name, String dest) {
        // Turns backslashes in an entry name into the platform separator and appends the name to
        // dest; for example, a\b.png with dest /sdcard/out gives /sdcard/out/a/b.png.
        if (name != null && name.indexOf("\\") != -1) {
            name = name.replaceAll("\\\\", File.separator);
        }
        return dest + File.separator + name;
    }

    /**
     * Holds one extraction request. mExcludeFile is passed on as the filename filter, so null or
     * empty means every entry is extracted.
     */
    public static class UnzipTask implements Runnable {
        public String mResource;
        public String mDest;
        public String mExcludeFile;
        public UnzipCallback mCallback;
        public int mExcludeLevel;

        public UnzipTask(String resource,
                         String dest, UnzipCallback callback, int excludeLevel) {
            this(resource, dest, null, callback, excludeLevel);
        }

        public UnzipTask(String resource, String dest,
                         String excludeFile, UnzipCallback callback, int excludeLevel) {
            mResource = resource;
            mDest = dest;
            mExcludeFile = excludeFile;
            mCallback = callback;
            mExcludeLevel = excludeLevel;
        }

        @Override
        public void run() {
            logUnzipEvent("startunzip", "zipPath " + mResource + " outputDir " + mDest +
                    " onlyUnzipFile " + mExcludeFile + " callback " + (mCallback == null));
            // Level 0 extracts with unzip and level 1 goes through unzipFiltered. Any other level
            // skips extraction, so no callback fires.
            if (mExcludeLevel == 0) {
                unzipAll(mResource, mDest, mExcludeFile, mCallback);
            } else if (mExcludeLevel == 1) {
                unzipFiltered(mResource, mDest, mExcludeFile, mCallback);
            }
            logUnzipEvent("endunzip", "zipPath " + mResource + " outputDir " + mDest +
                    " onlyUnzipFile " + mExcludeFile + " callback " + (mCallback == null));
        }

        /**
         * unzip calls onSuccess when it completes or onError on an IO failure; shouldDeleteSource
         * is asked only after onSuccess.
         */
        public interface UnzipCallback {
            void onSuccess();

            void onError();

            boolean shouldDeleteSource();
        }
    }
}
