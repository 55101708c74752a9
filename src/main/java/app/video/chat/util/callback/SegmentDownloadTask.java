package app.video.chat.util.callback;

import com.torrovex.lvvideo.chat.request.ChatRequestManager;
import com.torrovex.lvvideo.chat.request.result.ChatHistorySegmentResult;
import com.torrovex.lvvideo.chat.util.ChatMsgSegmentManager;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;

import java.util.ArrayList;

/**
 * Runs on the segment worker thread. A segment without a local file is downloaded; if it is
 * already stored, the first segment of the list still missing is downloaded instead, and the
 * stored ones before it are dropped from the list.
 */
public class SegmentDownloadTask implements Runnable {
    public final ChatMsgSegmentManager manager;
    public final String videoId;
    public final ChatHistorySegmentResult.ChatHistorySegment segment;

    public SegmentDownloadTask(ChatMsgSegmentManager manager, String videoId,
                               ChatHistorySegmentResult.ChatHistorySegment segment) {
        this.manager = manager;
        this.videoId = videoId;
        this.segment = segment;
    }

    @Override
    public void run() {
        if (!ChatRecordManager.getInstance().hasRecordFile(videoId, "" + segment.timeStamp)) {
            ChatRequestManager.getInstance().loadChatRecordsByTag(segment.url, videoId, "" + segment.timeStamp);
            return;
        }
        ArrayList<ChatHistorySegmentResult.ChatHistorySegment> items = manager.segments;
        if (items == null) {
            return;
        }
        ArrayList<ChatHistorySegmentResult.ChatHistorySegment> done = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ChatHistorySegmentResult.ChatHistorySegment item = items.get(i);
            done.add(item);
            if (!ChatRecordManager.getInstance().hasRecordFile(videoId, "" + item.timeStamp)) {
                manager.downloadSegment(item, videoId);
                break;
            }
        }
        items.removeAll(done);
    }
}
