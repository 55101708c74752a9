/*
 * Puts a loaded small image into the notification. Each existing RemoteViews gets the slot shown
 * and the bitmap cropped to a circle, smallImageLoaded is set, and the notification is queued when
 * the push's style has all its images.
 */
package app.live.push;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.uicommon.R;

public class SmallImageSuccessTask implements Runnable {
    public final SmallImageListener listener;
    public final Bitmap bitmap;
    public SmallImageSuccessTask(SmallImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        if (listener.expandViews != null) {
            // The slot is made visible explicitly before the bitmap is set, since the empty and
            // fail paths hide it with GONE.
            listener.expandViews.setViewVisibility(R.id.small_image, View.VISIBLE);
            listener.expandViews.setImageViewBitmap(R.id.small_image, NotificationHelper.toCircleBitmap(bitmap));

        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setViewVisibility(R.id.small_image, View.VISIBLE);
            listener.collapseViews.setImageViewBitmap(R.id.small_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.imageState.smallImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
