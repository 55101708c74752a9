/*
 * Receives the outcome of the group avatar load that createLetterNotification starts for message
 * types 4 and 5, and turns it into one of three tasks posted through MainThreadExecutor. Each task
 * reads this listener's final fields, so the builder, record, delete intent, context, type and
 * user info given at construction are exactly what the notification is finished with.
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

public final class GroupAvatarListener implements ImageUtils.ImageLoadListener {
    public final NotificationCompat.Builder builder;
    public final NotiIdManager.NotiRecord record;
    public final Intent clearIntent;
    public final Context context;
    public final int type;
    public final UserInfo info;
    public GroupAvatarListener(NotificationCompat.Builder builder, NotiIdManager.NotiRecord record, Intent clearIntent, Context context, int type, UserInfo info) {
        this.builder = builder;
        this.record = record;
        this.clearIntent = clearIntent;
        this.context = context;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onLoadingComplete(final String imageUrl, View imageView, final Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThreadExecutor.post(new GroupAvatarSuccessTask(this, loadedImage));
        } else {
            MainThreadExecutor.post(new GroupAvatarEmptyTask(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        // Failure ends with the same visible result as an empty load, through a separate task.
        MainThreadExecutor.post(new GroupAvatarFailTask(this));
    }
}
