/*
 * Reads one downloaded chat-history segment file in chunks of lines. openRecord finds the file
 * from the video id and timestamp under the chatRecord download root and opens a buffered reader.
 * readNextChunk then returns up to 500 lines per call and updates hasMore, and close releases the
 * readers.
 */
package com.torrovex.lvvideo.chat.util;

import android.util.Log;

import com.app.common.download.DownloadUtil;
import com.torrovex.lvvideo.chat.request.result.ChatHistoryListResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatMsgSegmentRecordData {

    public FileReader fileReader;
    public BufferedReader bufferedReader;

    public long skip;
    /**
     * A three-element array that getOffsets returns by reference, so callers can change it in
     * place.
     */
    public int[] offsets = new int[3];

    public int currentIndex;

    public boolean hasMore;
    public boolean readerOpen;

    public long timestamp;
    public String videoId;

    public ArrayList<ChatHistoryListResult.ChatData> chatData;

    public void setChatData(ArrayList<ChatHistoryListResult.ChatData> chatData) {
        this.chatData = chatData;
    }

    /**
     * Closes the FileReader, then the BufferedReader that wraps it. Close errors are only printed,
     * the field is set to null either way, and readerOpen is not cleared.
     */
    public void close() {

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

    }

    public int[] getOffsets() {
        return offsets;
    }

    public ArrayList<ChatHistoryListResult.ChatData> getChatData() {
        return chatData;
    }

    public final String getRecordDir() {
        return DownloadUtil.getInstance().getFileRootDir("chatRecord", true);
    }

    public boolean hasMoreChats() {
        return hasMore;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ArrayList<String> readNextChunk() {
        return readChatLines(500);
    }

    /**
     * Returns null when no file is open or a read fails, else up to chunkSize lines. hasMore is
     * true only when the chunk is full, so a 500-line file first gives 500 lines with hasMore
     * true, then an empty list with hasMore false.
     */
    public final ArrayList<String> readChatLines(int chunkSize) {
        Log.d("ChatRecordManager", "readChatLines...");
        ArrayList<String> chats = new ArrayList<>();
        if (bufferedReader == null) {
            return null;
        }
        String nextLine = null;
        int idle = 0;
        try {
            while (idle < chunkSize && (nextLine = bufferedReader.readLine()) != null) {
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

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * videoId and timestamp are stored even when the file is missing. Returns false if the file
     * does not exist or cannot be opened; otherwise resets skip and sets hasMore and readerOpen.
     */
    public boolean openRecord(String videoId, long timestamp) {
        this.videoId = videoId;
        this.timestamp = timestamp;
        File chatFile = getRecordFile(videoId, timestamp + "");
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
     * Creates the record directory if needed and builds chat_<videoId>_<timestamp>.cmlog in it
     * without creating the file. The name matches ChatRecordManager.getRecordFile, so files
     * downloaded there are the ones opened here.
     */
    public File getRecordFile(String videoId, String timestamp) {
        File dir = new File(getRecordDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(getRecordDir(), "chat_" + videoId + "_" + timestamp + ".cmlog");
    }
}
