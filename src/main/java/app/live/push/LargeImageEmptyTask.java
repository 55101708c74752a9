/*
 * Handles a large-image load that finished without a bitmap. The launcher icon, cropped to a
 * circle, fills the large_image slot of each RemoteViews that exists, and largeImageLoaded is set.
 * The notification is queued only if the shared ImageLoadState now says every image its style
 * needs is handled.
 */
package app.live.push;

import com.app.live.uicommon.R;

public class LargeImageEmptyTask implements Runnable {
    public final LargeImageListener listener;
    public LargeImageEmptyTask(LargeImageListener listener) {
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
