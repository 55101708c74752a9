package app.video.chat.util.callback;

import com.torrovex.lvvideo.chat.util.CaptureShare;

/** Hands a ready screenshot path to the listener, if one is still registered. */
public class ScreenShotNotifyTask implements Runnable {
    public final CaptureShare share;
    public final String path;

    public ScreenShotNotifyTask(CaptureShare share, String path) {
        this.share = share;
        this.path = path;
    }

    @Override
    public void run() {
        CaptureShare.ScreenShotListener listener = share.mListener;
        if (listener != null) {
            listener.onScreenshot(path);
        }
    }
}
