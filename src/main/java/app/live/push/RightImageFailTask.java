/*
 * Handles a failed right-image download like an empty result. The right_img slot is hidden in the
 * expanded and collapsed views when present, the shared flag is set so this image stops holding
 * the notification back, and it is queued once isReadyToNotify passes.
 */
package app.live.push;

import android.view.View;

import com.app.live.uicommon.R;

public class RightImageFailTask implements Runnable {
    public final RightImageListener listener;
    public RightImageFailTask(RightImageListener listener) {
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
