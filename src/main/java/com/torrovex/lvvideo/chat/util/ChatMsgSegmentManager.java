/*
 * Process-wide holder for one video's chat-history segments: a list searched by time, a queue
 * downloaded in order, per-timestamp record readers and a lazily started worker thread.
 * downloadNext takes the head of the queue and passes it to downloadSegment, which posts a
 * SegmentDownloadTask to the worker thread. clearData closes every record, stops the worker and
 * empties both lists.
 */
package com.torrovex.lvvideo.chat.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.torrovex.lvvideo.chat.request.result.ChatHistorySegmentResult;

import app.video.chat.util.callback.SegmentDownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatMsgSegmentManager {

    /**
     * Created together with workerHandler in downloadSegment and set to null together with it in
     * stopWorkerThread.
     */
    public HandlerThread mWorkerThread;
    public Handler workerHandler;

    /**
     * Created on first use; maps a segment timestamp to its record, which is reused until
     * releaseAllRecords.
     */
    public HashMap<Long, ChatMsgSegmentRecordData> recordDataMap;

    public ChatMsgSegmentManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        public static ChatMsgSegmentManager INSTANCE = new ChatMsgSegmentManager();
    }

    /**
     * Segments still to download; downloadNext removes them from the front.
     */
    public ArrayList<ChatHistorySegmentResult.ChatHistorySegment> segmentQueue;

    public ArrayList<ChatHistorySegmentResult.ChatHistorySegment> segments;

    public void setSegmentQueue(ArrayList<ChatHistorySegmentResult.ChatHistorySegment> segmentQueue) {
        this.segmentQueue = segmentQueue;
    }
    public void setSegments(ArrayList<ChatHistorySegmentResult.ChatHistorySegment> segments) {
        this.segments = segments;
    }


    public int count;

    /**
     * Returns the last segment whose timestamp lies before the given time.
     */
    public ChatHistorySegmentResult.ChatHistorySegment getSegmentAt(long time) {
        ChatHistorySegmentResult.ChatHistorySegment target = null;
        if (segments == null || segments.size() == 0) {
            return target;
        }

        // Walks the list in order, keeping the last segment whose timeStamp is strictly below
        // time, and returns it at the first later segment. With stamps 100, 200, 300, a time of
        // 250 gives 200, a time of 200 gives 100, and a time of 50 gives null.
        for(ChatHistorySegmentResult.ChatHistorySegment segment : segments) {

            if (time > segment.timeStamp) {
                target = segment;
            } else {
                if (target != null && time < segment.timeStamp) {
                    return target;
                }
            }

        }
        return target;
    }

    public static ChatMsgSegmentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the stored record for the timestamp, or creates, stores and returns a fresh unopened
     * one, so the result is never null.
     */
    public ChatMsgSegmentRecordData getRecordData(long timeStamp) {
        if (recordDataMap == null) {
            recordDataMap = new HashMap<>();
            ChatMsgSegmentRecordData data = new ChatMsgSegmentRecordData();
            recordDataMap.put(timeStamp, data);
            return data;
        } else {
            ChatMsgSegmentRecordData recordData = recordDataMap.get(timeStamp);
            if (recordData != null) {
                return recordData;
            } else {
                recordData = new ChatMsgSegmentRecordData();
                recordDataMap.put(timeStamp, recordData);
                return recordData;
            }
        }
    }

    public final void releaseAllRecords() {
        if (recordDataMap == null || recordDataMap.size() == 0) {
            return;
        }

        // Closes every record's readers before clearing the map, so no cleared record keeps its
        // file open.
        Iterator<Map.Entry<Long, ChatMsgSegmentRecordData>> iterator = recordDataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ChatMsgSegmentRecordData> entry = iterator.next();
            entry.getValue().close();
        }
        recordDataMap.clear();
    }

    public final void stopWorkerThread() {
        if (mWorkerThread != null) {
            // Drops queued tasks and quits the looper once any running task finishes. Both fields
            // are then set to null, so the next downloadSegment starts a new thread.
            workerHandler.removeCallbacksAndMessages(null);
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;
        workerHandler = null;
    }

    public String videoId;

    public void downloadSegment(ChatHistorySegmentResult.ChatHistorySegment segment, String videoId) {
        // videoId is stored even when segment is null. The worker is started lazily, and tasks run
        // one at a time in the order they were posted.
        this.videoId = videoId;
        if (segment == null) return;
        System.out.println("=======morgan========: downloadSegFile ");
        if (workerHandler == null) {
            mWorkerThread = new HandlerThread("ChatMsgSegment.Thread");
            mWorkerThread.start();
            workerHandler = new Handler(mWorkerThread.getLooper());
        }
        workerHandler.post(new SegmentDownloadTask(this, videoId, segment));
    }

    public void downloadNext(String videoId) {
        ArrayList<ChatHistorySegmentResult.ChatHistorySegment> segments = ChatMsgSegmentManager.getInstance().getSegmentQueue();
        // Takes and removes the first queued segment; does nothing when the queue is null or
        // empty.
        if (segments != null && segments.size() > 0) {
            ChatHistorySegmentResult.ChatHistorySegment next = segments.get(0);
            segments.remove(0);
            downloadSegment(next, videoId);
        }
    }

    public ArrayList<ChatHistorySegmentResult.ChatHistorySegment> getSegmentQueue() {
        return segmentQueue;
    }

    public void clearData() {

        // Order: records are closed, the worker is stopped, then both lists are emptied and set to
        // null and count and videoId are reset. Clearing empties the very lists passed to the
        // setters, so callers holding them also see them empty.
        releaseAllRecords();

        stopWorkerThread();
        if (segmentQueue != null) {
            segmentQueue.clear();
            segmentQueue = null;
        }

        if (segments != null) {
            segments.clear();
            segments = null;
        }
        count = 0;
        videoId = "";
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
