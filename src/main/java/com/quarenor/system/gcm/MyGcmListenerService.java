/*
 * Turns each incoming push message into a stored row and a system notification. sendNotification
 * reads the bundle, counts earlier rows of the type to number the message, builds a tap intent
 * from the url, inserts the row, then lets the type build the notification from all its stored
 * rows and posts it under the type's id. Any exception inside drops the message after logging the
 * bundle.
 */
package com.quarenor.system.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.gcm.GcmListenerService;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsContentValues;
import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsCursor;
import com.quarenor.ui.helper.LaunchHelper;

public class MyGcmListenerService extends GcmListenerService
{
  @Override
  public void onMessageReceived(String from, Bundle data)
  {
    Timber.d("From: " + from);

    sendNotification(data);
  }

  private void sendNotification(Bundle bundle)
  {
    Timber.i("onMessage");
    // A null bundle is ignored.
    if (bundle != null)
    {
      Timber.i(bundle.toString());

      String ticker = bundle.getString("ticker");
      String contentTitle = bundle.getString("contentTitle");
      String typeName = bundle.getString("type");
      String url = bundle.getString("url");

      try
      {
        // Missing userid, name or icon leave 0 or null; a non-numeric userid throws and the catch
        // below drops the message.
        long userid = 0;
        if (bundle.containsKey("userid"))
        {
          userid = Long.parseLong(bundle.getString("userid"));
        }
        String userName = null;
        if (bundle.containsKey("name"))
        {
          userName = bundle.getString("name");
        }
        String icon = null;
        if (bundle.containsKey("icon"))
        {
          icon = bundle.getString("icon");
        }

        String contentText = bundle.getString("contentText");

        PushNotificationType type = PushNotificationType.fromString(typeName);
        // type id is the number of the past notifications + 1
        int typeId = 1;

        // check if we should create a new message or not
        if (!type.isUnique())
        {
          Cursor cursor = GCMHelper.getNotificationsOfType(this, type);
          // Counted before the insert below, so with two stored rows typeId is 3; unique types
          // keep 1.
          typeId += cursor.getCount();
          cursor.close();
        }

        // http urls open in a browser, others are internal urls
        PendingIntent pendingIntent;
        Uri uri = Uri.parse(url);
        // contains matches both http and https; a url without a scheme makes getScheme return
        // null, and the catch then drops the message.
        if (uri.getScheme().contains("http"))
        {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(uri);
          // The time-based request code keeps each browser PendingIntent distinct, so an earlier
          // one for the same url is not reused.
          pendingIntent =
              PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
        }
        else
        {
          TaskStackBuilder taskStackBuilder =
              LaunchHelper.getTaskStackForURI(this, url, type, typeName, typeId);
          // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with this
          // message's.
          pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        PushnotificationsContentValues values = new PushnotificationsContentValues();
        values.putIcon(icon);
        values.putType(type.name());
        values.putUrl(url);
        values.putUserid(userid);
        values.putUsername(userName);
        // Inserted before the query below, so the cursor given to build includes this message.
        values.insert(getContentResolver());

        // create query of all notifications of this type
        PushnotificationsCursor
            cursor =
            GCMHelper.getNotificationsOfType(this, type);
        Notification
            notification =
            type.build(this, pendingIntent, icon, ticker, contentTitle, contentText, cursor);
        cursor.close();

        Tracker.getTracker().build(getApplicationContext());
        Tracker.getTracker()
            .trackEvent("pushNotification", typeName, "", 0);

        NotificationManager notManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the type id replaces any shown notification of the same type.
        notManager.notify(type.getId(), notification);
      }
      catch (Exception ex)
      {
        Timber.e(ex, "Problem with this Pushnotification: " + bundle.toString());
      }
    }
  }
}
