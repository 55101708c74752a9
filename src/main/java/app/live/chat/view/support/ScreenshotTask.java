package app.live.chat.view.support;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.view.CaptureShareDialog;

import app.chatroom.ScreenshotWatcher;
import app.net.callback.DensityUtil;

/**
 * The LinkV room's screenshot preview, after the video room's CaptureShareDialog.captureScreen:
 * decodes the screenshot at the given path, watermarks it outside to-B mode, saves it (the saved
 * file is what share hands on) and shows a copy rounded at a quarter of the radius on the main
 * thread. Nothing is shown when decoding fails.
 */
public class ScreenshotTask implements Runnable {
    private final CaptureShareDialog dialog;
    private final String path;
    private final float radius;

    public ScreenshotTask(CaptureShareDialog dialog, String path, float radius) {
        this.dialog = dialog;
        this.path = path;
        this.radius = radius;
    }

    @Override
    public void run() {
        Bitmap origin = ScreenshotWatcher.decodeCropped(path);
        if (origin == null) {
            return;
        }
        if (!LVConfigManager.configEnable.isToB) {
            ScreenshotWatcher.drawWatermark(origin);
        }
        dialog.shareContent = ScreenshotWatcher.saveBitmap(origin, false);
        final Bitmap preview = ScreenshotWatcher.roundCorners(origin, DensityUtil.dp2px(radius / 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.showCapturedBitmap(preview);
            }
        });
    }
}
