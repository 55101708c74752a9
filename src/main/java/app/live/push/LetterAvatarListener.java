/*
 * Receives the avatar load that createLetterNotification starts for type 2 messages when the
 * default channel is not 1, and posts a success, empty or fail task through MainThreadExecutor.
 * The tasks read this listener's final fields, so the builder, record, delete intent, context,
 * type and user info set here are exactly what the notification is finished with.
 */
package app.live.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.common.thread.MainThreadExecutor;
import app.config.ThrowableHolder;
import com.app.letter.data.UserInfo;
import com.app.live.utils.ImageUtils;

public final class LetterAvatarListener implements ImageUtils.ImageLoadListener {

    public final NotificationCompat.Builder builder;
    public final NotiIdManager.NotiRecord record;
    public final Intent clearIntent;

    public final Context context;
    public final int type;
    public final UserInfo info;
    public LetterAvatarListener(NotificationCompat.Builder builder, NotiIdManager.NotiRecord record, Intent clearIntent, Context context, int type, UserInfo info) {
        this.builder = builder;
        this.record = record;
        this.clearIntent = clearIntent;
        this.context = context;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onLoadingComplete(final String imageUrl, View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThreadExecutor.post(new LetterAvatarSuccessTask(this, loadedImage));
        } else {
            MainThreadExecutor.post(new LetterAvatarEmptyTask(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        MainThreadExecutor.post(new LetterAvatarFailTask(this));
    }
}
