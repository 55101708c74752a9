/*
 * Holds the state for fetching chat history in segments as one shared instance: segments is the
 * pending download list, timeline maps a playback time to its segment, and readers keeps one log
 * reader per segment timestamp. Downloads run on a handler bound to the IO looper. clear closes
 * every reader, removes all pending tasks and drops both lists, resetting the instance for reuse.
 */
package app.chatroom;

import android.os.Handler;

import app.live.config.HandlerPool;
import d.t.f.a.chatrequest.LiveChatApi;
import app.video.message.MessageIndexRequest.MessageIndexItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 片段式获取
 * <p/>
 * 因为要缓存作为片段存在的文件index信息
 * <p/>
 * 为了统一清除，作缓存管理类承担这个职责
 */
public class SegmentCache {

    public ArrayList<MessageIndexItem> segments; //需要下载的片段信息

    public Handler handler;

    public int count;

    public ArrayList<MessageIndexItem> timeline; // 时间轴，用于定位片段位置

    public HashMap<Long, ChatLogReader> readers; //消息队列reader

    public static class InstanceHolder {
        public static SegmentCache INSTANCE = new SegmentCache();

        public static SegmentCache getInstance() {
            return INSTANCE;
        }
    }

    public static SegmentCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public void clear() {
        releaseReaders();
        cancelPending();
        if (segments != null) {
            segments.clear();
            segments = null;
        }

        if (timeline != null) {
            timeline.clear();
            timeline = null;
        }

        count = 0;
    }

    public final void releaseReaders() {
        if (readers != null && readers.size() != 0) {
            for (Map.Entry<Long, ChatLogReader> entry : readers.entrySet()) {
                entry.getValue().close();
            }

            readers.clear();
        }
    }

    /**
     * Passing null removes every pending runnable and message on the handler, including queued
     * downloads.
     */
    public final void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The handler is created lazily on first use. If the segment is not stored locally, a room
     * action is reported with its URL. If it is stored, the pending list is walked, stored entries
     * are dropped and the first missing one is passed back here, so work continues one segment per
     * posted task.
     */
    public void downloadSegment(final MessageIndexItem segment, final String roomId) {
        if (null == segment) {
            return;
        }

        System.out.println("=======jdoe========: downloadSegFile ");
        if (handler == null) {
            handler = new Handler(HandlerPool.getIoHandler().getLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // 先从预存的本地文件获取
                boolean have;
                have = ChatRecordManager.getInstance().hasRecord(roomId, "" + segment.timestamp);
                if (!have) {
                    LiveChatApi.getInstance().reportRoomAction(segment.url, roomId, "" + segment.timestamp);
                } else {
                    ArrayList<MessageIndexItem> items = SegmentCache.getInstance().getSegments();
                    if (items == null) {
                        return;
                    }

                    // Removal waits until the loop ends so the index-based walk is not disturbed;
                    // the missing segment is removed too, since it has already been handed on.
                    ArrayList<MessageIndexItem> toDestroy = new ArrayList<MessageIndexItem>();
                    for (int i = 0; i < items.size(); i++) {
                        MessageIndexItem item = items.get(i);
                        have = ChatRecordManager.getInstance().hasRecord(roomId, "" + item.timestamp);
                        if (!have) {
                            downloadSegment(item, roomId);
                            toDestroy.add(item);
                            break;
                        } else {
                            toDestroy.add(item);
                        }
                    }

                    for (MessageIndexItem delItem : toDestroy) {
                        items.remove(delItem);
                    }
                }
            }
        });

    }

    /**
     * Takes the head of the pending list off before passing it on; nothing happens when the list
     * is null or empty.
     */
    public void downloadNext(String roomId) {
        ArrayList<MessageIndexItem> seg = SegmentCache.getInstance().getSegments();
        if (seg == null || seg.size() <= 0) {
            return;
        }
        MessageIndexItem segment = seg.get(0);
        seg.remove(0);
        downloadSegment(segment, roomId);
    }

    public void onComplete(String roomId) {}

    // ---------------- getter / setter

    public int getCount() {
        return count;
    }

    public ArrayList<MessageIndexItem> getSegments() {
        return segments;
    }

    /**
     * With the timeline in ascending order, returns the last segment whose timestamp is strictly
     * below millisecond. For timestamps 0, 1000 and 2000: 1500 gives 1000, 1000 gives 0, and 0 or
     * less gives null.
     */
    public MessageIndexItem findSegment(long millisecond) {
        MessageIndexItem start = null;
        if (timeline == null || timeline.size() == 0) {
            return start;
        }

        for (MessageIndexItem item : timeline) {
            if (millisecond > item.timestamp) {
                start = item;
                continue;
            }

            if (start != null && millisecond < item.timestamp) {
                break;
            }
        }

        return start;
    }

    /**
     * Readers are created empty and cached by timestamp; callers must still open them, and
     * releaseReaders closes them all.
     */
    public ChatLogReader getReader(long timestamp) {
        if (readers == null) {
            readers = new HashMap<Long, ChatLogReader>();

            ChatLogReader reader = new ChatLogReader();
            readers.put(timestamp, reader);

            return reader;
        }

        ChatLogReader reader = readers.get(timestamp);
        if (reader != null) {
            return reader;
        }

        ChatLogReader reader2 = new ChatLogReader();
        readers.put(timestamp, reader2);
        return reader2;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSegments(ArrayList<MessageIndexItem> segments) {
        this.segments = segments;
    }

    public void setTimeline(ArrayList<MessageIndexItem> timeline) {
        this.timeline = timeline;
    }
}
