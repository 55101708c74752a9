/*
 * Starts the local picture push job when the matching broadcast action arrives, and ignores null
 * intents and any other action.
 */
package com.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LocalPicPushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String message = "LocalPicPushReceiver :: onReceive() params: context = [" + context + "], intent = [" + intent + "]";
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.equals(action, "com.app.live.local_pic_push_receiver")) {
			LocalPicPushJobService.start();
		}
	}
}
