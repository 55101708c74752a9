/*
 * Finishes a letter notification after the avatar download failed, using the same default
 * rectangle icon as the empty-result case, so the message is still shown. The delete intent is
 * attached, and NotificationHelper posts the notification, stores the record and sends the
 * analytics event.
 */
package app.live.push;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.live.uicommon.R;

public class LetterAvatarFailTask implements Runnable {
    public final LetterAvatarListener listener;
    public LetterAvatarFailTask(LetterAvatarListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(listener.context.getResources(), R.drawable.default_icon_rect);
        listener.builder.setLargeIcon(bitmap);
        final Notification notification = NotificationHelper.createDeletableNotification(listener.builder, listener.record, listener.clearIntent);
        NotificationHelper.displayNotification(listener.context, notification, listener.record, listener.type, listener.info.userNickName, listener.info.userType);
    }
}
