/*
 * Unpacks zip archives bundled in the app's assets into the preferred downloads files directory,
 * and reports whether a named file is already there, handing it out as a path, a stream or a
 * MatchVideo. startDecompression uses an in-progress set keyed by the name to avoid repeat work.
 * doDecompression then extracts type + ".zip" on the calling thread and sends 1000 on success or
 * 1001 on an IOException to an observer, which deletes the file on failure and removes the set
 * entry. checkIsVideoExist counts a file as present only if it exists as a file with non-zero
 * length.
 */
package com.app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.context.AppState;
import app.download.observer.DownloadTaskBase;
import app.net.callback.BaseUtils;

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

    /**
     * These type values let a MatchVideo tell a local file path apart from a fallback to online
     * playback.
     */
    public static final int TYPE_VIDEO_ONLINE = 11; // 在线视频
    public static final int TYPE_VIDEO_LOCAL = 12; // 本地视频

    public static final String LOGO_GUIDE_JSON_FILE = "logo_guide.json";
    public static final String TRIVIA_END2_JSON_FILE = "no_winner.json";
    /**
     * Names currently being extracted; the set is created lazily in startDecompression and entries
     * are removed by the observer.
     */
    private Set<String> downLoadList = null;

    private static VideoDownloader mInstance;

    private VideoDownloader() {
    }

    public static VideoDownloader getInstance() {
        // The outer null check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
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
     * type is TYPE_VIDEO_LOCAL or TYPE_VIDEO_ONLINE, and url is an absolute path or empty.
     */
    public static class MatchVideo {
        public int type;
        public String url;

        public MatchVideo(int type, String url) {
            this.type = type;
            this.url = url;
        }
    }

    public void deleteLocalVideo(String fileName) {
        File fileVideo = getVideoLocalVideoFile(fileName);
        // Only a regular file is deleted; a missing name or a directory is left alone, and the
        // result of delete is ignored.
        if (fileVideo != null && fileVideo.exists() && fileVideo.isFile()) {
            fileVideo.delete();
        }
    }

    public InputStream getSourceInputStream(String fileName) {
        // An empty file counts as missing here, so null is returned for it; a non-null stream
        // belongs to the caller, who must close it.
        if (checkIsVideoExist(fileName)) {
            File fileVideo = getVideoLocalVideoFile(fileName);
            if (fileVideo != null) {
                try {
                    return new FileInputStream(fileVideo);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public MatchVideo getVideoSource(String fileName) {
        if (checkIsVideoExist(fileName)) {
            File fileVideo = getVideoLocalVideoFile(fileName);
            if (fileVideo != null) {
                return new MatchVideo(TYPE_VIDEO_LOCAL, fileVideo.getAbsolutePath());
            }
        }
        // The online fallback carries an empty url, so callers have to supply the online address
        // themselves.
        return new MatchVideo(TYPE_VIDEO_ONLINE, "");
    }

    public void startDecompression(final String type) {
        // Low-memory devices skip extraction entirely, so later lookups keep reporting the file as
        // missing.
        if (CommonsSDK.isLowMemoryDevice()) {
            return;
        }
        // A name already in the set is mid-extraction, and returning here avoids unpacking the
        // same archive twice.
        if (downLoadList != null && downLoadList.contains(type)) {
            return;
        }
        // The existence check and the failure cleanup both use the name itself, not type + ".zip",
        // so extraction is skipped once a non-empty file with that exact name is in the directory.
        if (TextUtils.isEmpty(type) || checkIsVideoExist(type)) {
            return;
        }
        String filePath = BaseUtils.getPreferredFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;
        if (downLoadList == null) {
            downLoadList = new HashSet<>();
        }
        downLoadList.add(type);
        // doDecompression runs on this thread and calls the observer before it returns, so by the
        // log line the name has already left the set again.
        doDecompression(type, filePath, new DownloadTaskBase.DownloadObserver() {
            @Override
            public void downloadObserver(int downloadType, int code, int msgType, Object object) {
                // 1000 is the success code sent by doDecompression; any other code deletes the
                // file named type so that a later call extracts again.
                if (code != 1000) {
                    deleteLocalVideo(type);
                }
                if (downLoadList != null) {
                    downLoadList.remove(type);
                }
            }
        });
        KewlLiveLogger.log("startDecompression  type:" + type);
    }


    private void doDecompression(String type, String filePath, DownloadTaskBase.DownloadObserver observer) {
        InputStream inputStream = null;
        try {
            // A missing asset throws FileNotFoundException, an IOException, which reaches the 1001
            // path.
            inputStream = AppState.getApplication().getAssets().open(type + ".zip");
            File folder = new File(filePath);
            ZipInputStream zipInuptStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = zipInuptStream.getNextEntry();
            // The same 1 MB buffer is reused for every entry; read returns -1 at the end of each
            // entry, which ends the inner copy loop.
            byte[] buffer = new byte[1024 * 1024];
            int count = 0;
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    // Entry names are appended to the folder path as they are. If the parent
                    // directory of a nested name does not exist, createNewFile throws IOException
                    // and the whole extraction reports 1001. FileOutputStream overwrites any
                    // existing file.
                    File desFile = new File(filePath + File.separator + zipEntry.getName());
                    desFile.createNewFile();
                    FileOutputStream fileOuputStream = new FileOutputStream(desFile);
                    try {
                        while ((count = zipInuptStream.read(buffer)) > 0) {
                            fileOuputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOuputStream.close();
                    }
                } else {
                    File dir = new File(filePath + File.separator + zipEntry.getName());
                    // mkdir creates one level only, so a directory entry whose parent does not
                    // exist yet is not created.
                    dir.mkdir();
                }
                zipEntry = zipInuptStream.getNextEntry();
            }
            zipInuptStream.close();
            // Success is reported only after every entry has been written and the zip stream
            // closed.
            observer.downloadObserver(0, 1000, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
            // Files written before the failure stay on disk; only the one named type is removed,
            // by the observer.
            observer.downloadObserver(0, 1001, 0, null);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean checkIsVideoExist(String fileName) {
        String filePath = BaseUtils.getPreferredFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;

        File başeFolder = new File(filePath);
        // A missing downloads directory means nothing has been extracted yet, so the result is
        // false.
        if (!başeFolder.exists() || !başeFolder.isDirectory()) {
            return false;
        }
        if (null == fileName) {
            return false;
        }

        File temp = new File(başeFolder.getAbsolutePath(), fileName);
        // A zero-length file counts as absent, so an empty leftover does not stop
        // startDecompression from extracting again.
        if (temp.exists() && temp.isFile() && temp.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建空文件
     */
    private String createVideoFile(String fileName) {
        String filePath = BaseUtils.getPreferredFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;

        File başeFolder = new File(filePath);
        if (!başeFolder.exists() || !başeFolder.isDirectory()) {
            // Unlike the lookups, this method creates the directory when it is missing.
            başeFolder.mkdirs();
        }
        if (null == fileName) {
            return null;
        }

        File temp = new File(başeFolder.getAbsolutePath(), fileName);
        // Returns null for a null name and for a non-empty file that is already there. An existing
        // empty file is kept and its path is returned, because createNewFile then just returns
        // false.
        if (temp.exists() && temp.isFile() && temp.length() > 0) {
            return null;
        }
        try {
            temp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return temp.getAbsolutePath();
    }

    private File getVideoLocalVideoFile(String fileName) {
        if (null == fileName) {
            return null;
        }
        String filePath = BaseUtils.getPreferredFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;

        File başeFolder = new File(filePath);
        if (!başeFolder.exists() || !başeFolder.isDirectory()) {
            return null;
        }

        File file = new File(başeFolder.getAbsolutePath(), fileName);
        // Unlike checkIsVideoExist, this accepts zero-length files, so deleteLocalVideo can remove
        // an empty one.
        if (file.exists() && !file.isDirectory()) {
            return file;
        } else {
            return null;
        }
    }
}
