/*
 * Handles a failed small-image download like an empty result. The small_image slot is hidden in
 * the expanded and collapsed views when present, the shared flag is set so this image no longer
 * holds the notification back, and it is queued once isReadyToNotify passes.
 */
package app.live.push;

import android.view.View;

import com.app.live.uicommon.R;

public class SmallImageFailTask implements Runnable {
    public final SmallImageListener listener;
    public SmallImageFailTask(SmallImageListener listener) {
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
