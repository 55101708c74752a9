package app.video.chat.util.callback;

import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;

/** Passes the state of a whole-video chat record download on to the caller's observer, if any. */
public class ChatRecordDownloadObserver implements DownloadObserver {
    public final ChatRecordManager manager;
    public final DownloadObserver observer;

    public ChatRecordDownloadObserver(ChatRecordManager manager, DownloadObserver observer) {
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
