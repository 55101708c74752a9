/*
 * Receives the right-image download that loadNotificationImages starts for a non-empty
 * rightImageUrl, and posts a success, empty or fail task through MainThreadExecutor. It shares its
 * ImageLoadState, PushParams, views and Notification with the small- and large-image listeners of
 * the same push, and the tasks read these fields directly. No Context is kept, because the
 * fallback only hides the slot.
 */
package app.live.push;

import android.app.Notification;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.common.thread.MainThreadExecutor;
import app.config.ThrowableHolder;
import com.app.live.utils.ImageUtils;

public final class RightImageListener implements ImageUtils.ImageLoadListener {
    public final RemoteViews expandViews;
    public final RemoteViews collapseViews;
    public final NotificationHelper.ImageLoadState imageState;
    public final NotificationHelper.PushParams pushParams;
    public final Notification notification;
    public final int pushFrom;
    public RightImageListener(RemoteViews expandViews, RemoteViews collapseViews, NotificationHelper.ImageLoadState imageState, NotificationHelper.PushParams pushParams, Notification notification, int pushFrom) {
        this.expandViews = expandViews;
        this.collapseViews = collapseViews;
        this.imageState = imageState;
        this.pushParams = pushParams;
        this.notification = notification;
        this.pushFrom = pushFrom;
    }

    @Override
    public void onLoadingComplete(final String imageUrl, View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThreadExecutor.post(new RightImageSuccessTask(this, loadedImage));
        } else {
            MainThreadExecutor.post(new RightImageEmptyTask(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        MainThreadExecutor.post(new RightImageFailTask(this));
    }
}
