/*
 * Listens for the large-image download that loadNotificationImages starts when a push carries a
 * largeImageUrl, and passes the result to one of three tasks through MainThreadExecutor. The
 * views, ImageLoadState, PushParams and Notification held here are shared with the small- and
 * right-image listeners of the same push. A task queues the notification only once the other
 * listeners' flags are set as well.
 */
package app.live.push;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.common.thread.MainThreadExecutor;
import app.config.ThrowableHolder;
import com.app.live.utils.ImageUtils;

public final class LargeImageListener implements ImageUtils.ImageLoadListener {
    public final RemoteViews expandViews;
    public final RemoteViews collapseViews;
    public final NotificationHelper.ImageLoadState imageState;
    public final NotificationHelper.PushParams pushParams;
    public final Notification notification;
    public final int pushFrom;
    /**
     * Read only by the empty and fail tasks, to decode the launcher icon.
     */
    public final Context context;
    public LargeImageListener(RemoteViews expandViews, RemoteViews collapseViews, NotificationHelper.ImageLoadState imageState, NotificationHelper.PushParams pushParams, Notification notification, int pushFrom, Context context) {
        this.expandViews = expandViews;
        this.collapseViews = collapseViews;
        this.imageState = imageState;
        this.pushParams = pushParams;
        this.notification = notification;
        this.pushFrom = pushFrom;
        this.context = context;
    }

    @Override
    public void onLoadingComplete(final String imageUrl, View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThreadExecutor.post(new LargeImageSuccessTask(this, loadedImage));
        } else {
            MainThreadExecutor.post(new LargeImageEmptyTask(this));
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {

        MainThreadExecutor.post(new LargeImageFailTask(this));
    }
}
