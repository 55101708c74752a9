/*
 * Handles a failed large-image load the same way as an empty one. The circle-cropped launcher icon
 * goes into large_image in the expanded and collapsed views when present, and the large-image flag
 * is set so this image does not hold the notification back. It is queued once isReadyToNotify
 * passes.
 */
package app.live.push;

import com.app.live.uicommon.R;

public class LargeImageFailTask implements Runnable {
    public final LargeImageListener listener;
    public LargeImageFailTask(LargeImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.expandViews != null) {
            listener.expandViews.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleBitmap(listener.context, R.mipmap.ic_launcher));
        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleBitmap(listener.context, R.mipmap.ic_launcher));
        }
        listener.imageState.largeImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
