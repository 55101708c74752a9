/*
 * Handles a small-image load that finished without a bitmap. The small_image slot is hidden in
 * each RemoteViews present, smallImageLoaded is set on the shared state, and the notification is
 * queued if every image its style waits for is now handled.
 */
package app.live.push;

import android.view.View;

import com.app.live.uicommon.R;

public class SmallImageEmptyTask implements Runnable {
    public final SmallImageListener listener;
    public SmallImageEmptyTask(SmallImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.expandViews != null) {
            listener.expandViews.setViewVisibility(R.id.small_image, View.GONE);
        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setViewVisibility(R.id.small_image, View.GONE);
        }
        listener.imageState.smallImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
