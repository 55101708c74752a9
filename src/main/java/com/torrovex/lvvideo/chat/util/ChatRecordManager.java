/*
 * Downloads chat-history files into the chatRecord download directory: either a whole-video record
 * or a per-timestamp segment file. It also reads the whole-video file back in 500-line chunks.
 * downloadChatRecord and hasRecord set the current videoId, which getChatFile, openChatFile and
 * the readers use afterwards, so they must be called first. release cancels reading, clears the
 * download observer, closes the readers and clears ChatMsgSegmentManager's data, and init clears
 * the cancel flag before reading again.
 */
package com.torrovex.lvvideo.chat.util;

import android.util.Log;

import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadUtil;

import app.video.chat.util.callback.ChatRecordDownloadObserver;
import app.video.chat.util.callback.SegmentRecordDownloadObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatRecordManager {

    public static ChatRecordManager instance;
    public FileReader fileReader;
    public BufferedReader bufferedReader;

    /**
     * videoId selects the file getChatFile returns; downloadUrl is the key passed to clearObserver
     * in release.
     */
    public String videoId, downloadUrl;

    public long skip;

    public boolean hasMore;
    public boolean readerOpen;

    public static ChatRecordManager getInstance() {
        if (instance == null) {
            instance = new ChatRecordManager();
        }
        return instance;
    }

    /**
     * Returns without downloading when the file already exists. Otherwise it creates an empty file
     * first and downloads into that path, wrapping the caller's observer in a
     * ChatRecordDownloadObserver; if the file cannot be created, nothing is downloaded.
     */
    public void downloadChatRecord(String url, String videoId, DownloadObserver observer) {
        this.videoId = videoId;
        this.downloadUrl = url;
        File chatFile = getChatFile();
        Log.d("ChatRecordManager", "chat file:" + chatFile.getAbsolutePath());
        if (chatFile.exists()) {
            return;
        } else {
            try {
                chatFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        DownloadInfo info = new DownloadInfo.Builder(url)
                .outputDir(chatFile.getAbsolutePath())
                .extStorage(true)
                .priority(1)
                .type("chatRecord")
                .build();
        DownloadUtil.getInstance().download(info, new ChatRecordDownloadObserver(this, observer));
    }

    /**
     * Also changes the current videoId, so later getChatFile and openChatFile calls use this
     * video.
     */
    public boolean hasRecord(String videoId) {
        this.videoId = videoId;
        return getChatFile().exists();
    }

    /**
     * volatile, so a release on another thread is seen by a running readChatLines loop, which
     * checks the flag before each line.
     */
    public volatile boolean cancelled = false;

    public void release() {
        // cancelled is set first, so a read in progress stops at its next line before the readers
        // are closed below.
        cancelled = true;
        DownloadUtil.getInstance().clearObserver(downloadUrl);
        downloadUrl = null;
        skip = 0;
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fileReader = null;
            }
        }

        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bufferedReader = null;
            }
        }

        // Also closes the segment records, stops the segment worker thread and empties the segment
        // lists.
        ChatMsgSegmentManager.getInstance().clearData();
    }

    public final String getRecordDir() {
        return DownloadUtil.getInstance().getFileRootDir("chatRecord", true);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public ArrayList<String> readNextChunk() {
        return readChatLines(500);
    }

    public final File getChatFile() {
        File dir = new File(getRecordDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // When videoId has never been set, string concatenation puts the text null into the name.
        return new File(getRecordDir(), "chat_" + videoId + ".cmlog");
    }

    public ArrayList<String> readChatLines(int chunkSize) {
        Log.d("ChatRecordManager", "readChatLines...");
        // Unlike the segment reader, this also returns null until openChatFile has succeeded. A
        // read stopped by cancelled with fewer than chunkSize lines sets hasMore to false.
        if (!readerOpen) {
            return null;
        }
        ArrayList<String> chats = new ArrayList<>();
        if (bufferedReader == null) {
            return null;
        }
        String nextLine = null;
        int idle = 0;
        try {
            while (!cancelled && idle < chunkSize && (nextLine = bufferedReader.readLine()) != null) {
                chats.add(nextLine);
                idle ++;
            }
            hasMore = (idle >= chunkSize);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return chats;
    }

    /**
     * Opens the file for the videoId set by the last downloadChatRecord or hasRecord call.
     */
    public boolean openChatFile() {
        File chatFile = getChatFile();
        if (!chatFile.exists()) {
            return false;
        } else {
            try {
                fileReader = new FileReader(chatFile);
                bufferedReader = new BufferedReader(fileReader);
                skip = 0;
                hasMore = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        readerOpen = true;
        return true;
    }

    /**
     * Must run before reading again after release. Otherwise cancelled stays true and each
     * readChatLines call returns an empty list.
     */
    public void init() {
        cancelled = false;
    }

    public File getRecordFile(String videoId, String timestamp) {
        File dir = new File(getRecordDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(getRecordDir(), "chat_" + videoId + "_" + timestamp + ".cmlog");
    }

    public boolean hasRecordFile(String videoId, String timestamp) {
        // True only if the segment file exists. downloadRecordFile creates that file before the
        // download starts, so it exists from then on.
        return getRecordFile(videoId, timestamp).exists();
    }

    /**
     * Same flow as downloadChatRecord, but for a per-timestamp segment file. It leaves videoId
     * unchanged and wraps the observer in a SegmentRecordDownloadObserver.
     */
    public void downloadRecordFile(String url, String videoId, String timestamp, DownloadObserver observer) {
        this.downloadUrl = url;
        File chatFile = getRecordFile(videoId, timestamp);
        Log.d("ChatRecordManager", "chat file:" + chatFile.getAbsolutePath());
        if (chatFile.exists()) {
            return;
        } else {
            try {
                chatFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        DownloadInfo info = new DownloadInfo.Builder(url)
                .outputDir(chatFile.getAbsolutePath())
                .extStorage(true)
                .priority(1)
                .type("chatRecord")
                .build();
        DownloadUtil.getInstance().download(info, new SegmentRecordDownloadObserver(this, observer));
    }
}
