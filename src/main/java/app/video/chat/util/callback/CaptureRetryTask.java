package app.video.chat.util.callback;

import com.torrovex.lvvideo.chat.util.CaptureShare;

/** Checks again whether the new screenshot file can be decoded yet. */
public class CaptureRetryTask implements Runnable {
    public final CaptureShare share;
    public final String path;

    public CaptureRetryTask(CaptureShare share, String path) {
        this.share = share;
        this.path = path;
    }

    @Override
    public void run() {
        share.checkCapture(path);
    }
}
