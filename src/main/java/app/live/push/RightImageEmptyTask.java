/*
 * Handles a right-image load that finished without a bitmap. right_img is hidden in each
 * RemoteViews present, rightImageLoaded is set on the shared state, and the notification is queued
 * if every image its style waits for is now handled.
 */
package app.live.push;

import android.view.View;

import com.app.live.uicommon.R;

public class RightImageEmptyTask implements Runnable {
    public final RightImageListener listener;
    public RightImageEmptyTask(RightImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.expandViews != null) {
            listener.expandViews.setViewVisibility(R.id.right_img, View.GONE);
        }
        if (listener.collapseViews != null) {
            listener.collapseViews.setViewVisibility(R.id.right_img, View.GONE);
        }
        listener.imageState.rightImageLoaded = true;
        if (listener.imageState.isReadyToNotify(listener.pushParams)) {
            NotificationHelper.queueNotificationShow(listener.notification, listener.pushParams, listener.pushFrom);
        }
    }
}
