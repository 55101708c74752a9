package app.push.handler;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.app.live.uicommon.R;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.push.common.receiver.NotificationClearBroadCastReceiver;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import app.context.AppState;
import app.live.push.NotiIdManager;
import app.live.push.NotificationHelper;
import app.push.util.PushKeys;
import app.push.util.PushLongParser;

/**
 * Shows an FCM push as a notification of the push notification type its channel names (7 a
 * short-video push, any other a page push: NotiShowConfig's GCM_SHORT_VIDEO_MSG and GCM_MSG). A tap
 * opens NotificationCommonAct at the push's page (its action), a swipe reports it and frees the id;
 * both read the gcm_key_* extras that NotificationHelper.buildPushMessageFromIntent maps back.
 */
public class NotificationPushHandler implements PushFunctionHandler {

    @Override
    public void handle(PushMessage pushMsg) {
        Application ctx = AppState.getApplication();
        int type = "7".equals(pushMsg.getExtra(PushKeys.channelKey)) ? 7 : 0;
        String content = pushMsg.getExtra(PushKeys.contentKey);
        NotiIdManager.NotiRecord record = NotiIdManager.getInstance().buildRecord(type, pushMsg.getExtra(PushKeys.uidKey), "");

        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("notification_id", record.notificationId);
        notificationIntent.putExtra("noti_key_type", type);
        notificationIntent.putExtra("gcm_key_to_page", (int) PushLongParser.parseLong(pushMsg.getExtra(PushKeys.actionKey), -1L));
        notificationIntent.putExtra("gcm_key_uid", pushMsg.getExtra(PushKeys.uidKey));
        notificationIntent.putExtra("gcm_key_vid", pushMsg.getExtra(PushKeys.vidKey));
        notificationIntent.putExtra("gcm_key_content", content);
        notificationIntent.putExtra("gcm_key_url", pushMsg.getExtra(PushKeys.urlKey));
        notificationIntent.putExtra("gcm_key_push_id", pushMsg.getExtra(PushKeys.pushIdKey));
        notificationIntent.putExtra("gcm_key_push_category", (int) PushLongParser.parseLong(pushMsg.getExtra(PushKeys.sourceKey), 0L));
        notificationIntent.putExtra("key_push_from", 5);
        notificationIntent.putExtra("key_push_message", pushMsg);

        Intent click = new Intent(ctx, NotificationClickBroadcastReceiver.class);
        click.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        click.putExtra("value_intent", notificationIntent);
        Intent delete = new Intent(notificationIntent);
        delete.setClass(ctx, NotificationClearBroadCastReceiver.class);
        delete.setAction("com.app.notification.NotificationClearBroadCastReceiverAction");

        // Nothing else creates the SDK's notification channels, and from Android O a notification on a
        // missing channel is dropped.
        NotificationHelper.createNotificationChannels(ctx);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, NotificationHelper.getChannelId(type));
        builder.setContentIntent(PendingIntent.getBroadcast(ctx, record.notificationId, click, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setDeleteIntent(PendingIntent.getBroadcast(ctx, record.notificationId, delete, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setContentTitle(ctx.getString(R.string.app_name));
        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        NotificationHelper.PushParams params = new NotificationHelper.PushParams();
        params.title = ctx.getString(R.string.app_name);
        params.content = content;
        params.subtitle = content;
        params.ticker = content;
        params.notificationId = record.notificationId;
        params.sourceTag = record.uid;
        params.pushMessage = pushMsg;
        params.pushFrom = 5;
        // The type goes in the pushFrom position: the shown notification is recorded under it.
        NotificationHelper.showDefaultStyleNotification(ctx, builder, params, type);
    }
}
