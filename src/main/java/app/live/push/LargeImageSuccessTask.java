/*
 * Puts a successfully loaded large image into the notification. The bitmap is cropped to a circle
 * and set on large_image in each RemoteViews that exists, the shared flag is set, and the
 * notification is queued if the push's style has all its images. toCircleBitmap runs once per
 * view, so two separate crops are made when both views exist.
 */
package app.live.push;

import android.graphics.Bitmap;

import com.app.live.uicommon.R;

public class LargeImageSuccessTask implements Runnable {
    public final LargeImageListener listener;
    public final Bitmap bitmap;
    public LargeImageSuccessTask(LargeImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {

        if (listener.expandViews != null) {
            listener.expandViews.setImageViewBitmap(R.id.large_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setImageViewBitmap(R.id.large_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.imageState.largeImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
