/*
 * Runs the local picture push on a background work queue. start() enqueues an intent carrying the
 * service's action, and onHandleWork shows the notification only for that action.
 */
package com.app.notification;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;

import app.context.AppState;
import app.live.push.LocalPicPushManager;

public class LocalPicPushJobService extends FixedJobIntentService {

	/**
	 * Every enqueue for this service goes through enqueuePushWork with this fixed job id.
	 */
	protected static final int JOB_ID = 10112;

	public static void enqueuePushWork(Context context, Intent work) {
		enqueueWork(context, LocalPicPushJobService.class, JOB_ID, work);
	}

	public static void start() {
		Application application = AppState.getApplication();
		Intent intent = new Intent();
		intent.setAction("com.app.live.local_pic_push_service");
		enqueuePushWork(application, intent);
	}

	@Override
	public void onHandleWork(@NonNull Intent intent) {
		String message = "LocalPicPushService :: onHandleIntent() params: intent = [" + intent + "]";
		// Null intents and any other action are ignored.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.equals(action, "com.app.live.local_pic_push_service")) {
			LocalPicPushManager instance = LocalPicPushManager.getInstance();
			instance.showNotification2();
		}
	}
}
