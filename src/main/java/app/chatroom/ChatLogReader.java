/*
 * Reads a recorded chat log, stored per live id and timestamp in the chatRecord download
 * directory, in batches of lines. open must succeed before readLines returns anything; each batch
 * updates hasMore, and close releases both readers. The object also carries chat data and a loaded
 * count that callers set.
 */
package app.chatroom;

import com.torrovex.video.chat.request.result.ChatHistoryListResult;

import app.download.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatLogReader {
    public FileReader fileReader;
    public BufferedReader bufferedReader;
    public boolean hasMore;
    public boolean opened;

    public int[] counts = new int[3];
    public int loadedCount;
    public ArrayList<ChatHistoryListResult.ChatData> chatData;

    /**
     * Builds chat_<liveId>_<timestamp>.cmlog inside the record directory, creating that directory
     * first if needed; the log file itself is not created here.
     */
    public File getLogFile(String liveId, String timestamp) {
        File cacheDir = new File(getRecordDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(getRecordDir(), "chat_" + liveId + "_" + timestamp + ".cmlog");
    }

    public final String getRecordDir() {
        return DownloadUtil.getInstance().getDownloadDirectory("chatRecord", true);
    }
    
    /**
     * Returns false without opening anything when the log file does not exist; the timestamp is
     * turned into its decimal text so it matches the stored file name.
     */
    public boolean open(String liveId, long timestamp) {
        File file = getLogFile(liveId, timestamp + "");
        if (!file.exists()) {
            return false;
        }

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            hasMore = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        opened = true;
        return true;
    }


    public ArrayList<String> readNextBatch() {
        return readLines(500);
    }

    /**
     * Returns null if open has not succeeded or a read fails, otherwise up to lines lines in file
     * order.
     */
    public final ArrayList<String> readLines(int lines) {
        ArrayList<String> list = new ArrayList<String>();
        if (bufferedReader == null) {
            return null;
        }
        String line;
        int count = 0;
        try {
            while (count < lines && (line = bufferedReader.readLine()) != null) {
                list.add(line);
                count ++;
            }

            // A short batch means end of file. For a 1200-line file, batches of 500, 500 and 200
            // give hasMore true, true, false; a file of exactly 500 lines reports true once and
            // the next call returns an empty list.
            hasMore = count >= lines;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int[] getCounts() {
        return counts;
    }


    public void close() {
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

    public ArrayList<ChatHistoryListResult.ChatData> getChatData() {
        return chatData;
    }

    public void setChatData(ArrayList<ChatHistoryListResult.ChatData> chatData) {
        this.chatData = chatData;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }



}
