/*
 * Posts, updates and removes status-bar notifications keyed by an int id. notify and
 * notifyIndeterminateProgress both start from buildDefault and post through NotificationManager
 * under that id. A later call with the same id replaces the earlier notification, and remove
 * cancels it.
 */
package com.quarenor.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.quarenor.R;

public class NotificationsUtil {

	public static void notify(Context context, Intent intent, int id, boolean autocancel, String ticker, String content) {
		NotificationCompat.Builder builder = buildDefault(context, intent, id, autocancel, ticker, content);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}

	public static void notifyIndeterminateProgress(Context context, Intent intent, int id, boolean autocancel, String ticker,
			String content) {
		NotificationCompat.Builder builder = buildDefault(context, intent, id, autocancel, ticker, content);
		// A max of 0 and a progress of 0 with indeterminate set to true show a moving bar with no
		// percentage.
		builder.setProgress(0, 0, true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}

	public static void remove(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	private static NotificationCompat.Builder buildDefault(Context context, Intent intent, int requestCode, boolean autocancel, String ticker, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setTicker(ticker).setContentText(content).setSmallIcon(R.drawable.icon);
		builder.setAutoCancel(autocancel);

		// A content intent is always attached; a null caller intent is replaced by an empty one.
		if (intent == null) {
			intent = new Intent();
		}

		// The notification id doubles as the PendingIntent request code, so different ids get
		// separate PendingIntents; FLAG_UPDATE_CURRENT replaces the extras of an existing
		// PendingIntent with the same code and intent.
		builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return builder;
	}
}
