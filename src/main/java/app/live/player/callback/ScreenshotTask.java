package app.live.player.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.util.BitmapUtil;
import com.app.util.VideoUtil;

/**
 * The screenshot command (CMD_SCREENSHOT): the player's last frame under the chat layer's
 * drawing, scaled so the layer is 360 px wide, answered through the command callback; any
 * missing part or failure answers false.
 */
public class ScreenshotTask implements Runnable {
    public final LVVideoPlayerFragment fragment;
    public final VideoUtil.CommandDelegate.Callback callback;

    public ScreenshotTask(LVVideoPlayerFragment fragment, VideoUtil.CommandDelegate.Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Bitmap frame = fragment.getCurrentVideoFrame();
            View overlay = fragment.scrollFrameLayout;
            if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0 || overlay == null) {
                LVVideoPlayerFragment.doCommandCallback(callback, false, null);
                return;
            }
            // The overlay's drawing-cache flag is restored on both paths.
            boolean enabled = overlay.isDrawingCacheEnabled();
            overlay.setDrawingCacheEnabled(true);
            Bitmap cover = overlay.getDrawingCache();
            if (cover == null || cover.getWidth() <= 0 || cover.getHeight() <= 0) {
                overlay.setDrawingCacheEnabled(enabled);
                LVVideoPlayerFragment.doCommandCallback(callback, false, null);
                return;
            }
            Bitmap result = BitmapUtil.getInstance().getScreenshot(frame, cover, false, 360f / cover.getWidth());
            overlay.setDrawingCacheEnabled(enabled);
            LVVideoPlayerFragment.doCommandCallback(callback, result != null, result);
        } catch (Throwable ex) {
            LVVideoPlayerFragment.doCommandCallback(callback, false, null);
        }
    }
}
