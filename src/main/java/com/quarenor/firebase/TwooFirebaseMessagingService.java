/*
 * Receives FCM messages. Data carrying "msg" goes to FcmManager; any other message becomes a local
 * notification only when the app is not in the foreground. passMessage builds that notification
 * from data keys, creating a high-importance channel on Android O and later. Its tap intent
 * reopens MainActivity as a VIEW intent with deepLinkingType "push", which
 * TwooReactActivityDelegate.getLaunchOptions turns into a deepLinking prop. Icons are found by
 * resource name, and the large icon comes from a local file or an HTTP download. New tokens go to
 * FcmManager.
 */
package com.quarenor.firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.google.firebase.messaging.RemoteMessage;
import com.quarenor.MainActivity;

import io.invertase.firebase.messaging.RNFirebaseMessagingService;

import app.push.fcm.FcmManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class TwooFirebaseMessagingService extends RNFirebaseMessagingService {
    private static final String TAG = "MessagingService";

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // The live SDK's pushes carry "msg" (see its FcmPushService): they are the SDK's to show.
        if (message.getData().containsKey("msg")) {
            FcmManager.getInstance().dispatchMessage(message.getData().get("msg"), "FCM");
            return;
        }
        for (final Map.Entry messageItem : message.getData().entrySet()) {
            final String item =  messageItem.getKey() + " : " + messageItem.getValue();
        }

        // getApplicationContext is an Application, never a ReactContext. A foreground match
        // therefore hits the ClassCastException branch and returns true, and no notification is
        // posted.
        if (!this.isAppInForeground(getApplicationContext())) {
            this.passMessage(message);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Each refreshed token is passed straight to FcmManager for reporting.
        FcmManager.getInstance().forceReportToken(token);
    }

    private Bitmap getBitmap(final String bitmapString) {
        Bitmap bitmap;

        if (bitmapString.startsWith("http://") || bitmapString.startsWith("https://")) {
            bitmap = this.getBitmapFromUrl(bitmapString);
        } else {
            bitmap = BitmapFactory.decodeFile(bitmapString.replace("file://", ""));
        }

        return bitmap;
    }

    // Fetches bitmap from a URL string
    private Bitmap getBitmapFromUrl(String urlString) {
        // Downloads on the calling thread and returns null on an IOException; decodeStream also
        // returns null for data it cannot decode. The finally block disconnects on both paths.
        URL url;
        Bitmap bitmap;
        HttpURLConnection conn = null;

        try {
            url = new URL(urlString);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            String message = "Failed to get bitmap for url: " + urlString;
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Tries the launcher mipmap first, then the "ic_notification" drawable; returns 0 when neither
     * exists.
     */
    private int getIcon() {
        // Find the app launcher icon
        int icon = this.getResourceId(this.getApplicationContext(), "mipmap", "ic_launcher");

        // Protect for devices where an icon isn't specified
        if (icon == 0) {
            icon = this.getResourceId(this.getApplicationContext(), "drawable", "ic_notification");
        }

        return icon;
    }

    private int getResourceId(Context context, String resType, String resName) {
        // getIdentifier returns 0 when no resource matches, which every caller here checks for.
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    // Returns a drawable icon id for the given small icon name
    private int getSmallIcon(String iconName) {
        // Find and return an applicable small icon (Notification Icon)
        int icon = this.getResourceId(this.getApplicationContext(), "drawable", "ic_notification_" + iconName);

        // Protect for devices where an icon isn't specified
        if (icon == 0) {
            icon = this.getResourceId(this.getApplicationContext(), "mipmap", "ic_launcher");
        }

        return icon;
    }

    /**
     * Needs a process named exactly as the package with IMPORTANCE_FOREGROUND. A ReactContext must
     * also be RESUMED, while any other context counts as foreground. A missing ActivityManager or
     * process list gives false.
     */
    public static boolean isAppInForeground(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;

        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) return false;

        final String packageName = context.getPackageName();

        for (final ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcess.processName.equals(packageName)) {
                try {
                    final ReactContext reactContext = (ReactContext) context;
                    return reactContext.getLifecycleState() == LifecycleState.RESUMED;
                } catch (final ClassCastException e) {
                    // if context was not passed when calling this and not an instance of ReactContext
                    return true;
                }
            }
        }

        return false;
    }

    private void passMessage(final RemoteMessage message) {
        // Without data there is nothing to build, so no notification is shown.
        if (message.getData() == null) {
            return;
        }

        final NotificationManager notificationManager;
		final NotificationCompat.Builder notification;

		// Channels exist only from O onward. Creating "main-channel" again on each message is
		// allowed and reuses the same id, so settings the user changed are not reset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			
		    // Configure the main notification channel

			final String channelName = "Sample Notifications";
		    final String channelDescription = "Sample";

		    final NotificationChannel channel = new NotificationChannel("main-channel", channelName, NotificationManager.IMPORTANCE_HIGH);

			channel.setDescription(channelDescription);
		    channel.enableLights(true);
		    // Timings in milliseconds: no delay, vibrate 400, pause 200, vibrate 400.
		    channel.setVibrationPattern(new long[]{0, 400, 200, 400});
		    channel.enableVibration(true);

		    notificationManager.createNotificationChannel(channel);
		}


		// The channel id must match the one created above; before O the builder ignores it.
		notification = new NotificationCompat.Builder(this.getApplicationContext(), "main-channel");

		// Missing or empty values leave the text unset, and the same applies to contentTitle and
		// ticker below.
		if (message.getData().containsKey("message")) {
			if (message.getData().get("message") != null && !message.getData().get("message").isEmpty()) {
				notification.setContentText(message.getData().get("message"));
			}
		}

		if (message.getData().containsKey("contentTitle")) {
			if (message.getData().get("contentTitle") != null && !message.getData().get("contentTitle").isEmpty()) {
				notification.setContentTitle(message.getData().get("contentTitle"));
			}
		}

		// This icon may later be replaced by the "live" small icon.
		int icon = this.getIcon();
		if (icon != 0) {
			notification.setSmallIcon(icon);
		}

		if (message.getData().containsKey("sound")) {
			Uri sound;
			if (message.getData().get("sound").equalsIgnoreCase("default")) {
				sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			} else {
				sound = Uri.parse("android.resource://" + message.getData().get("sound"));
			}

			notification.setSound(sound);	
		} else {
			notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}

		// The notification is dismissed when tapped.
		notification.setAutoCancel(true);

		if (message.getData().containsKey("icon")) {
			Bitmap bitmap = this.getBitmap(message.getData().get("icon"));

			if (bitmap != null) {
				notification.setLargeIcon(bitmap);
			}
		}

		if (message.getData().containsKey("smallIcon")) {
			if (message.getData().get("smallIcon") != null) {
				// Only "live", matched case-insensitively, changes the small icon; other values
				// keep the icon from getIcon.
				switch (message.getData().get("smallIcon").toLowerCase()) {
					case "live":
						notification.setSmallIcon(this.getSmallIcon(message.getData().get("smallIcon").toLowerCase()));
						break;
				}
			}
		}

		// The priority affects devices before O; from O on, the channel's high importance governs.
		notification.setPriority(Notification.PRIORITY_MAX);
		
		if (message.getData().containsKey("ticker")) {
			if (message.getData().get("ticker") != null && !message.getData().get("ticker").isEmpty()) {
				notification.setTicker(message.getData().get("ticker"));
			}
		}

		notification.setDefaults(Notification.DEFAULT_VIBRATE);

		// SINGLE_TOP means a MainActivity already on top receives the intent through onNewIntent
		// instead of a new instance. The optional url becomes the intent data that
		// getLaunchOptions reads as the model's url.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (message.getData().get("url") != null) {
			intent.setData(Uri.parse(message.getData().get("url")));
		}

		if (message.getData().containsKey("type")) {
			intent.putExtra("eventType", message.getData().get("type"));
		}

		intent.putExtra("deepLinkingType", "push");
		// Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
		// PendingIntent whose extras are overwritten each time. Posting with id 0 below replaces
		// any earlier notification, so only the latest one shows.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(contentIntent);

        Notification built = notification.build();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(0, built);
    }
}
