/*
 * Extracts zip archives into a directory, optionally keeping only entries whose path below that
 * directory contains a filter string, and reports the outcome through UnzipCallBack.
 * UnzipLibraryRunnable picks the extraction routine by type, and both async methods build one and
 * run it at once on the calling thread. extractZipEntries walks the entries, skips directories and
 * any entry whose canonical target lies outside the output directory, and writes the rest;
 * finishUnzip then calls onSuccess and may delete the archive. An IOException stops extraction,
 * calls onUnzipErr and makes it return false.
 */
package com.app.common.download;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipFileUtil {

    public static final int ZIP_BQLIVE = 1;
    public static final int ZIP_NORNAL = 0;


    /**
     * Joins dir and the entry name with the platform separator after turning backslashes into that
     * separator; for example, a\b.txt under /out gives /out/a/b.txt, and an empty name gives
     * /out/.
     */
    public static String resolvePath(String entryName, String dir) {
        String name = entryName;
        if (name != null && name.indexOf("\\") != -1) {
            name = name.replaceAll("\\\\", File.separator);
        }
        return dir + File.separator + name;
    }

    public static void logUnzip(String taskTag, String unzipInfo) {
        logMessage(taskTag, unzipInfo);
    }

    /**
     * Any exception from logging is swallowed so that logging can never interrupt an unzip.
     */
    public static void logMessage(String taskTag, String unzipInfo) {
        try {
            String logTag = "DownloadUtil::" + taskTag;
            String log = " content " + unzipInfo;
            ApplicationDelegate.log(logTag + log);
        } catch (Exception e) {

        }
    }

    public static boolean unzipFiltered(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {

        return unzipFilteredStub(zipPath, outputDir, onlyUnzipFile, callback);

    }

    /**
     * Runs on the calling thread, so the callback has already fired by the time this returns.
     */
    public static void asyncUnzip(final String zipPath, final String outputDir, final UnzipLibraryRunnable.UnzipCallBack callback, int unzipType) {
        UnzipLibraryRunnable runnable = new UnzipLibraryRunnable(zipPath, outputDir, callback, unzipType);
        runnable.run();
    }

    public static void asyncUnzipWithSingleFile(final String zipPath, final String outputDir, final String onlyUnzipFile, final UnzipLibraryRunnable.UnzipCallBack callback) {

        UnzipLibraryRunnable runnable = new UnzipLibraryRunnable(zipPath, outputDir, onlyUnzipFile, callback, ZIP_NORNAL);
        runnable.run();
    }


    public static boolean extractZip(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
        return extractZipEntries(zipPath, outputDir, onlyUnzipFile, callback);
    }


    public static boolean extractZipEntries(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<?> enumeration = zipFile.entries();
            // One 1 KB buffer is reused for every entry.
            byte[] buffer = new byte[1024];
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                String finalDestFile = resolvePath(entry.getName(), outputDir);
                // Entries whose canonical target leaves outputDir, such as ../x, are skipped
                // silently without calling onUnzipErr.
                if (!isInsideDir(finalDestFile, outputDir)) {
                    continue;
                }

                // only entries whose path below outputDir contains the filter are extracted
                if (!TextUtils.isEmpty(onlyUnzipFile) && finalDestFile.indexOf(onlyUnzipFile, outputDir.length()) == -1) {
                    // For example, with outputDir "/out" and filter "out", entry x/config.json
                    // maps to "/out/x/config.json"; the search starts at index 4, finds no "out",
                    // and the entry is skipped.
                    continue;
                }
                // Creates any missing parent folders; opening the stream then truncates any file
                // already there.
                File zipItemFile = createFileIfNotExists(finalDestFile);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipItemFile));
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    int count;
                    while ((count = bis.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    bos.flush();
                } finally {
                    try {
                        bos.close();
                    } finally {
                        if (bis != null) {
                            bis.close();
                        }
                    }
                }


            }
            zipFile.close();


            // Reached only after every entry has been handled, so onSuccess never follows an
            // extraction that stopped partway.
            finishUnzip(zipPath, callback);

            return true;
        } catch (FileNotFoundException e) {
            if (callback != null) {
                callback.onUnzipErr();

            }
            e.printStackTrace();

        } catch (IOException e) {
            if (callback != null) {
                callback.onUnzipErr();

            }
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, so /out/../evil becomes /evil
     * and is rejected. The trailing separator keeps /out2/a from matching the base /out.
     */
    private static boolean isInsideDir(String filePath, String dir) throws IOException {
        String base = new File(resolvePath("", dir)).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(base);
    }

    public static File createFileIfNotExists(String fullFilePath) {
        File file = new File(fullFilePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // A failed createNewFile is only printed; the file is still returned, and the caller's
        // FileOutputStream reports the error.
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }


    /**
     * Passes no callback, so there is no onSuccess and the archive is never deleted; the boolean
     * result is the only outcome.
     */
    public static boolean syncUnzipWithSingleFile(String zipPath, String outputDir, String needUnzipFile) {
        return extractZipEntries(zipPath, outputDir, needUnzipFile, null);
    }


    /**
     * onSuccess runs before the deletion check, the result of delete is ignored, and a null
     * callback makes this do nothing.
     */
    public static void finishUnzip(String zipPath, UnzipLibraryRunnable.UnzipCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
            if (callback.deleteZipOnSuccess()) {
                File fileNeedDelete = null;
                try {
                    fileNeedDelete = new File(zipPath);
                    fileNeedDelete.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static boolean unzipFilteredStub(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
        return false;
    }

    public static class UnzipLibraryRunnable implements java.lang.Runnable {


        public String zipPath;
        public String outputDir;
        public String onlyUnzipFile;
        public UnzipCallBack callBack;
        public int unzipType;

        public UnzipLibraryRunnable(String zipPath, String outputDir, UnzipCallBack callback, int unzipType) {
            this(zipPath, outputDir, null, callback, unzipType);
        }

        public UnzipLibraryRunnable(String zipPath, String outputDir, String needUnzipFile, UnzipCallBack callback, int unzipType) {
            this.zipPath = zipPath;
            this.outputDir = outputDir;
            this.onlyUnzipFile = needUnzipFile;
            this.callBack = callback;
            this.unzipType = unzipType;
        }

        @Override
        public void run() {
            logUnzip("startunzip", "zipPath " + zipPath + " outputDir " + outputDir + " onlyUnzipFile " + onlyUnzipFile + " callback " + (callBack == null));
            // The return value is dropped, so callers learn the result only through the callback;
            // any other type just logs twice.
            if (unzipType == ZIP_NORNAL) {
                extractZip(zipPath, outputDir, onlyUnzipFile, callBack);
            } else if (unzipType == ZIP_BQLIVE) {

                unzipFiltered(zipPath, outputDir, onlyUnzipFile, callBack);
            }
            logUnzip("endunzip", "zipPath " + zipPath + " outputDir " + outputDir + " onlyUnzipFile " + onlyUnzipFile + " callback " + (callBack == null));

        }


        /**
         * deleteZipOnSuccess is asked only after onSuccess and never after an error.
         */
        public interface UnzipCallBack {
            void onSuccess();

            void onUnzipErr();

            boolean deleteZipOnSuccess();

        }
    }

}
