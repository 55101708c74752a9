package live.video.chat.util.callback;

import com.torrovex.lvvideo.chat.util.CustomToast;

/**
 * Hides the reused toast when its time is up; the next showToast makes a new one.
 */
public class ToastHideRunnable implements Runnable {
    @Override
    public void run() {
        if (CustomToast.mToast != null) {
            CustomToast.mToast.cancel();
            CustomToast.mToast = null;
        }
    }
}
