/*
 * Puts a loaded right-side image into the notification. Each existing RemoteViews gets the slot
 * shown and the bitmap cropped to a rounded square, rightImageLoaded is set, and the notification
 * is queued when the push's style has all its images.
 */
package app.live.push;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.uicommon.R;

public class RightImageSuccessTask implements Runnable {
    public final RightImageListener listener;
    public final Bitmap bitmap;
    public RightImageSuccessTask(RightImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {

        if (listener.expandViews != null) {
            // The slot is made visible explicitly before the bitmap is set, since the empty and
            // fail paths hide it with GONE.
            listener.expandViews.setViewVisibility(R.id.right_img, View.VISIBLE);
            listener.expandViews.setImageViewBitmap(R.id.right_img, NotificationHelper.toRoundRectBitmap(bitmap));
        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setViewVisibility(R.id.right_img, View.VISIBLE);
            listener.collapseViews.setImageViewBitmap(R.id.right_img, NotificationHelper.toRoundRectBitmap(bitmap));
        }
        listener.imageState.rightImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
