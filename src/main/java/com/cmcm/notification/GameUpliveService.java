/*
 * Runs as a started, unbound foreground service that shows a fixed notification saying a game
 * broadcast has started, and reports its end to a caller. Each start command promotes the service
 * with notification id 1 and stores the ResultReceiver from the intent's "callback" extra,
 * replacing any earlier one. onDestroy sends result code 1 with no data to the last stored
 * receiver.
 */
package com.cmcm.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;

public class GameUpliveService extends Service {
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through startService-style calls.
		return null;
	}

	public ResultReceiver resultReceiver;
	public final Notification createNotification() {
		Notification.Builder builder;
		// On Android O and later the builder needs a channel id, here taken from NotiShowConfig
		// for category 9.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(this,
					NotiShowConfig.getMsgCategory(9));
		} else {
			//noinspection deprecation
			builder = new Notification.Builder(this);
		}

		//noinspection ConstantConditions
		String title = ApplicationDelegate.getApplication()
				.getString(R.string.guide_follow_noti_title);
		String text = ApplicationDelegate.getApplication()
				.getString(R.string.live_game_broadcast_started);

		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setSmallIcon(R.drawable.notification_logo);

		return builder.build();
	}

	public final void storeCallback(Intent intent) {
		if (intent != null) {
			// An intent without the extra sets the field to null, so onDestroy then reports
			// nothing.
			this.resultReceiver = intent.getParcelableExtra("callback");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (resultReceiver != null) {
			resultReceiver.send(1, null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start with the same id 1, so repeated starts update the one notification
		// instead of adding more.
		startForeground(1, createNotification());
		storeCallback(intent);

		return super.onStartCommand(intent, flags, startId);
	}
}
