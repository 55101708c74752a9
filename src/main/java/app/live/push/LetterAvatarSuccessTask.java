/*
 * Finishes a letter notification with the sender's loaded avatar. It sets the bitmap as the large
 * icon, builds the notification with its delete intent, and passes it to NotificationHelper to
 * post, record and report. The user's nickname and user type fill the userId and priority
 * arguments.
 */
package app.live.push;

import android.app.Notification;
import android.graphics.Bitmap;

public class LetterAvatarSuccessTask implements Runnable {
    public final LetterAvatarListener listener;
    public final Bitmap bitmap;
    public LetterAvatarSuccessTask(LetterAvatarListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        listener.builder.setLargeIcon(bitmap);
        final Notification notification = NotificationHelper.createDeletableNotification(listener.builder, listener.record, listener.clearIntent);
        NotificationHelper.displayNotification(listener.context, notification, listener.record, listener.type, listener.info.userNickName, listener.info.userType);
    }
}
