/*
 * Handles the broadcast sent when a notification is dismissed. For types 0 and 7 it reports a
 * dismiss action with the push id, the source and the message carried in the intent. It then
 * releases the notification id from NotiIdManager when one was given.
 */
package com.torrovex.push.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.torrovex.push.common.bean.PushMessage;

import app.live.push.NotiIdManager;
import app.live.push.NotificationHelper;

public class NotificationClearBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String debugInfo =
                "NotificationClearBroadCastReceiver :: onReceive() params: context = [" + context
                        + "], intent = [" + intent + "]";
        if (intent != null) {
            // -1 marks a missing id and skips the release step below.
            int notificationId = intent.getIntExtra("notification_id", -1);
            // An intent without a type defaults to 0 and is therefore reported.
            int type = intent.getIntExtra("noti_key_type",0);
            switch (type) {
                case 0:
                case 7:
                    String pushId = intent.getStringExtra("gcm_key_push_id");
                    // The source defaults to 1 when the extra is absent.
                    int push_from = intent.getIntExtra("key_push_from", 1);
                    Parcelable parcelable = intent.getParcelableExtra("key_push_message");
                    PushMessage msg = null;
                    // msg stays null when the extra is missing or holds another Parcelable type,
                    // and the report still goes out.
                    if (parcelable != null && parcelable instanceof PushMessage) {
                        msg = (PushMessage) parcelable;
                    }
                    NotificationHelper.reportMsgAction2(pushId, 3, push_from, msg, 0, "");
                    break;
            }
            // This release step runs for every type, not only for the reported ones.
            if (notificationId != -1) {
                NotiIdManager.getInstance().removeById(type, notificationId);
            }
        }
    }
}
