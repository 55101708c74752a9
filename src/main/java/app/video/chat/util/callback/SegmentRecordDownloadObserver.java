package app.video.chat.util.callback;

import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;

/** Passes the state of a chat segment file download on to the caller's observer, if any. */
public class SegmentRecordDownloadObserver implements DownloadObserver {
    public final ChatRecordManager manager;
    public final DownloadObserver observer;

    public SegmentRecordDownloadObserver(ChatRecordManager manager, DownloadObserver observer) {
        this.manager = manager;
        this.observer = observer;
    }

    @Override
    public void onDownloadStateChanged(DownloadRequest downloadRequest) {
        if (observer != null) {
            observer.onDownloadStateChanged(downloadRequest);
        }
    }
}
