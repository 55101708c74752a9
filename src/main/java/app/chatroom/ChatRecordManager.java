/*
 * Creates, locates and reads chat record files in a shared download directory. createRecord and
 * createDefaultRecord each make an empty file and queue a download into it through DownloadUtil,
 * and they keep the account as the session that close later pauses. openRecord then opens the
 * default file, and readLines pulls it in batches. The default file name comes from chatId, which
 * createDefaultRecord and hasDefaultRecord set, so one of them must run before
 * getDefaultRecordFile or openRecord. close pauses the session's task, drops both readers and
 * clears SegmentCache; the stopped flag it sets, which resume clears, also ends any read loop in
 * progress.
 */
package app.chatroom;

import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatRecordManager {

    public FileReader fileReader;
    public BufferedReader bufferedReader;
    /**
     * Set by openRecord and not cleared by close; after close, readLines still returns null
     * because the reader is gone.
     */
    public boolean readable;
    public String chatId;
    /**
     * True after a batch that filled its limit, meaning more lines may remain; openRecord sets it
     * true before any batch is read.
     */
    public boolean limitReached;
    /**
     * Volatile so that close on one thread ends a readLines loop running on another.
     */
    public volatile boolean stopped = false;
    public String sessionId;

    public static ChatRecordManager instance;

    /**
     * Lazily creates the single shared instance on first call and returns it afterwards.
     */
    public static ChatRecordManager getInstance(){
        if(instance == null){
            instance = new ChatRecordManager();
        }
        return instance;
    }

    public void createRecord(String accountId, String liveId, String time, final DownloadListener listener) {
        sessionId = accountId;

        File chatFile = getRecordFile(liveId, time);
        String logText = "chat file:" + chatFile.getAbsolutePath();
        // An existing file turns the call into a no-op, so repeated calls for the same live id and
        // time queue the download only once.
        if(chatFile.exists()) {
            return;
        }
        try {
            // The empty file is created before the download is queued, so a second call made
            // meanwhile already finds it and returns.
            chatFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        DownloadInfo.Builder builder = new DownloadInfo.Builder(accountId);
        // The download's output directory is the record file's own absolute path.
        builder.setOutputDir(chatFile.getAbsolutePath());
        builder.setExtStorage(true);
        builder.setPriority(1);
        builder.setType("chatRecord");

        DownloadInfo info = builder.build();

        // The wrapper forwards only onRequestUpdated and tolerates a null listener.
        DownloadUtil.getInstance().sendDownloadMessageWithListener(info, new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest request) {
                if (listener != null) {
                    listener.onRequestUpdated(request);
                }
            }
        });
    }

    public void createDefaultRecord(String accountId, String liveId,final DownloadListener listener) {
        // chatId is set first because getDefaultRecordFile builds the file name from it; after
        // that the steps match createRecord.
        chatId = liveId;
        sessionId = accountId;
        File chatFile = getDefaultRecordFile();
        String logText = "chat file:" + chatFile.getAbsolutePath();
        if(chatFile.exists()) return;
        try {
            chatFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        DownloadInfo.Builder builder = new DownloadInfo.Builder(accountId);
        builder.setOutputDir(chatFile.getAbsolutePath());
        builder.setExtStorage(true);
        builder.setPriority(1);
        builder.setType("chatRecord");

        DownloadInfo info = builder.build();

        DownloadUtil.getInstance().sendDownloadMessageWithListener(info, new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest request) {
                if(listener != null) {
                    listener.onRequestUpdated(request);
                }
            }
        });
    }

    public void close() {
        stopped = true;
        // Pauses by the session id saved at creation; it stays null until another create call sets
        // it.
        DownloadUtil.getInstance().pauseTask(sessionId);
        sessionId = null;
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
        SegmentCache.getInstance().clear();
    }

    public final File getDefaultRecordFile() {
        File dir = new File(getRecordDir());
        if(!dir.exists()) {
            dir.mkdirs();
        }

        // chatId "42" gives chat_42.cmlog; a null chatId gives chat_null.cmlog, since string
        // concatenation turns null into "null".
        return new File(getRecordDir(), "chat_" + chatId + ".cmlog");
    }

    public final String getRecordDir() {
        return DownloadUtil.getInstance().getDownloadDirectory("chatRecord", true);
    }

    public File getRecordFile(String liveId, String time) {
        // 存放的目录和文件名
        File dir = new File(getRecordDir());
        if(!dir.exists()) {
            dir.mkdirs();
        }

        // liveId "42" and time "t1" give chat_42_t1.cmlog.
        return new File(getRecordDir(), "chat_" + liveId + "_"+time+".cmlog");
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public void resume() {
        stopped = false;
    }

    /**
     * Also overwrites chatId, which changes the file that later default-record calls use.
     */
    public boolean hasDefaultRecord(String liveId) {
        chatId = liveId;
        File recordFile = getDefaultRecordFile();
        return recordFile.exists();
    }

    public boolean hasRecord(String liveId, String time) {
        File recordFile = getRecordFile(liveId, time);
        return recordFile.exists();
    }

    public ArrayList<String> readLines() {
        return readLines(500);
    }

    /**
     * Returns null when no record is open or on a read error, an empty list at end of file, and
     * otherwise up to readLimit lines continuing from where the last call stopped. Example: a
     * 1200-line file read with the default limit yields 500, 500 and 200 lines, with limitReached
     * true, true, false.
     */
    public ArrayList<String> readLines(int readLimit) {
        if(!readable) return null;

        ArrayList<String> resultLines = new ArrayList<>();

        if (bufferedReader == null) return null;

        String tempString;
        int count = 0;
        try {
            // 先检查数量再读取，避免丢掉超出限制的那一行
            while (!stopped && count < readLimit && (tempString = bufferedReader.readLine()) != null) {
                resultLines.add(tempString);
                count++;
            }
            // A batch cut short by stopped or by end of file leaves this false.
            limitReached = (count >= readLimit);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return resultLines;
    }

    public boolean openRecord() {
        File recordFile = getDefaultRecordFile();
        if(!recordFile.exists()) return false;
        try {
            fileReader = new FileReader(recordFile);
            bufferedReader = new BufferedReader(fileReader);
            // Set true so that isLimitReached reports more data before the first batch is read.
            limitReached = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        readable = true;
        return true;
    }
}
