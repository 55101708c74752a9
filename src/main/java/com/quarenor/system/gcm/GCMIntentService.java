/*
 * Turns an incoming push payload into a stored record and a visible system notification. String
 * fields are read from the extras and the push is tracked. The type string is resolved to a
 * PushNotificationType. A back stack for the payload's url is built, the notification is stored
 * through the content provider, and the notification is built from all stored rows of that type.
 * It is posted under the type's id. Failures in the display steps are printed and saved through
 * the crash reporter's ExceptionHandler instead of propagating.
 */
package com.quarenor.system.gcm;

import com.quarenor.system.state.State;
import com.midelin.statemachine.StateMachine;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;

import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsCursor;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.storage.sql.TwooContentProviderClient;
import com.quarenor.ui.helper.LaunchHelper;

import net.hockeyapp.android.ExceptionHandler;

/**
 * This class receives push notification data, saves it, and shows the notification in the UI.
 *
 */
public class GCMIntentService extends com.calveren.core.system.gcm.GCMIntentService {

	@Override
	protected void onMessage(Bundle extras) {
		Timber.i("onMessage");

		// Null extras produce no tracking, storage or notification.
		if (extras != null)
		{
			Timber.i(extras.toString());
			
			String ticker = extras.getString("ticker");
			String title = extras.getString("contentTitle");
			String typeString = extras.getString("type");
			String url = extras.getString("url");
			String contentText = extras.getString("contentText");
			
			long userid = 0l;
			if (extras.containsKey("userid")) {
				// Parsed outside the try block, so a non-numeric userid throws out of onMessage;
				// an absent key leaves 0.
				userid = Long.parseLong(extras.getString("userid"));
			}
			String name = null;
			if (extras.containsKey("name")) {
				name = extras.getString("name");
			}
			String icon = null;
			if (extras.containsKey("icon")) {
				icon = extras.getString("icon");
			}
			
			// Track the push notification
			Tracker.getTracker().build(getApplicationContext());
			// Tracked with the raw type string before it is resolved, so unrecognized types are
			// still counted.
			Tracker.getTracker().trackEvent("pushNotification", typeString, "", 0);

			
			// Display Notification
			PushNotificationType type = PushNotificationType.fromString(typeString);
			
			try {
				// count the stored notifications of this type, including the new one
				int n = 1;
				// Unique types keep n at 1. For other types, the stored rows are counted before
				// the new one is saved, so the count is incremented; e.g. 3 stored rows give n =
				// 4.
				if (!type.isUnique()) {
					Cursor curs = GCMHelper.getNotificationsOfType(this, type);
					n = curs.getCount();
					n++;
					curs.close();
				}
				
				// Back stack for the notification's target
				TaskStackBuilder stackBuilder = LaunchHelper.getTaskStackForURI(this, url, type, typeString, n);

        		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent
        		// and replaces its extras with the new ones.
        		PendingIntent notifyIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        		//save the notification
        		TwooContentProviderClient.addPushnotifications(this, userid, name, icon, type.name(), url);
        		
        		// build the notification
        		PushnotificationsCursor curs = GCMHelper.getNotificationsOfType(this, type);
        		// Queried after saving, so the cursor includes the notification just received.
        		Notification mNotification = type.build(this, notifyIntent, icon, ticker, title, contentText, curs);
        		curs.close();
        		
        		// show the notification
        		NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        		// Using the type's id as the notification id makes each new push of a type replace
        		// the one already shown for it.
        		mNotificationManager.notify(type.getId(), mNotification);
        		
			} catch(Exception e) {
				e.printStackTrace();
				// The crash listener is built from the current State held by the StateMachine.
				ExceptionHandler.saveException(e, new HockeyCrashListener(StateMachine.get(State.class)));
			}
		}
	}
}
