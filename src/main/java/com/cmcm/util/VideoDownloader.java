/*
 * Unpacks bundled asset archives into the app's downloads directory and looks up files there by
 * name. decompressPackage checks the heap size, an in-memory set of names already started, and
 * whether the file is already on disk. It then records the name and calls unzipFromAssets on the
 * calling thread, which reports success or failure to a DecompressObserver. isDownloaded,
 * getDownloadedFile and openDownloadedStream all resolve a name as a file directly under that same
 * directory.
 */
package com.cmcm.util;

import android.os.Environment;
import android.text.TextUtils;

import app.common.callback.DecompressObserver;

import com.cm.common.download.http.Download;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VideoDownloader {

    public static VideoDownloader mInstance = null;
    /**
     * Stays null until the first decompressPackage call that gets past its checks. It holds the
     * names whose extraction was started in this process.
     */
    public Set<String> downloadedPackages = null;

    public static class MatchVideo{}

    public static Set getDownloadedPackages(VideoDownloader downloader) {
        return downloader.downloadedPackages;
    }

    /**
     * Creates the single shared instance lazily. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static VideoDownloader getInstance() {
        if (mInstance == null) {
            synchronized (VideoDownloader.class) {
                if (mInstance == null) {
                    mInstance = new VideoDownloader();
                }
            }
        }
        return mInstance;
    }

    /**
     * A name counts as present only if it is a non-empty regular file directly in the downloads
     * directory. A missing directory or a null name gives false.
     */
    public final boolean isDownloaded(String type) {
        File parent = new File(CommonsSDK.getAvailableDir(Environment.DIRECTORY_DOWNLOADS) + File.separator);
        if (!parent.exists() || !parent.isDirectory()) {
            return false;
        }

        if (type == null) {
            return false;
        }

        File file;
        file = new File(parent.getAbsolutePath(), type);
        if (file.exists() && file.isFile() && file.length() > 0) {
            return true;
        }
        return false;
    }

    public void decompressPackage(final String type) {

        if (CommonsSDK.isHeapBelow256Mb()) {
            return;
        }

        if (downloadedPackages != null && downloadedPackages.contains(type)) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (isDownloaded(type)) {
            return;
        }

        String diskPath = CommonsSDK.getAvailableDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;

        if (downloadedPackages == null) {
            downloadedPackages = new HashSet<String>();
        }
        // The name is recorded before extraction. While it stays in the set, later calls for it
        // return at the contains check whether or not extraction succeeded.
        downloadedPackages.add(type);

        unzipFromAssets(type, diskPath, new DecompressObserver(this, type));

        KewlLiveLogger.log("startDecompression  type:" + type);
    }

    /**
     * Only an existing regular file is removed; directories and missing names are left alone.
     */
    public void deleteDownloadedFile(String type) {
        File downloadedFile = getDownloadedFile(type);
        if (downloadedFile != null && downloadedFile.exists() && downloadedFile.isFile()) {
            downloadedFile.delete();
        }
    }

    /**
     * Opens only files that isDownloaded accepts, so a zero-length file yields null. The caller
     * must close the returned stream.
     */
    public InputStream openDownloadedStream(String type) {
        InputStream inputStream = null;
        if (isDownloaded(type)) {
            File downloadedFile = getDownloadedFile(type);
            if (downloadedFile != null) {
                try {
                    inputStream = new FileInputStream(downloadedFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }

    /**
     * Unlike isDownloaded, this returns an empty file too; only directories and missing files give
     * null.
     */
    public final File getDownloadedFile(String type) {
        File parent = new File(CommonsSDK.getAvailableDir(Environment.DIRECTORY_DOWNLOADS) + File.separator);
        if (!parent.exists() || !parent.isDirectory()) {
            return null;
        }

        if (type == null) {
            return null;
        }

        File file;
        file = new File(parent.getAbsolutePath(), type);
        if (file.exists() && !file.isDirectory()) {
            return file;
        }
        return null;
    }

    /**
     * Reads the asset named by the type plus ".zip" and writes each entry under savePath; File
     * collapses the doubled separator. mkdir makes one level and createNewFile makes no parents,
     * so an entry inside a folder needs that folder's own entry earlier in the archive. The
     * observer gets status 1000 after the last entry, or 1001 after an IOException.
     */
    public final void unzipFromAssets(String type, String savePath, Download.DownloadObserver downloadObserver) {
        InputStream inputZip = null;
        try {
            inputZip = ApplicationDelegate.getApplication().getAssets().open(type + ".zip");

            String outPathString = savePath;
            ZipInputStream zipInputStream = new ZipInputStream(inputZip);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // One 1 MiB buffer is reused for every entry. Each inner loop drains the current
            // entry, since read returns -1 at the entry's end.
            byte[] buffer = new byte[1024 * 1024];
            int count = 0;
            while (zipEntry != null) {
                //如果是一个目录
                if (zipEntry.isDirectory()) {
                    File temp = new File(outPathString + File.separator + zipEntry.getName());
                    temp.mkdir();
                } else { //如果是文件
                    File file = new File(outPathString + File.separator + zipEntry.getName());
                    file.createNewFile();
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        //读取（字节）字节到缓冲区
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        //关闭文件输出流
                        out.close();
                    }
                }
                // 定位到下一个文件入口
                zipEntry = zipInputStream.getNextEntry();
            }
            //关闭输入流
            zipInputStream.close();
            downloadObserver.onStatusChanged(0, 1000, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
            downloadObserver.onStatusChanged(0, 1001, 0, null);
        } finally {
            if (inputZip != null) {
                try {
                    inputZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
