/*
 * Static helpers for push notifications: they delete or query stored notification rows by type
 * through the content resolver, cancel the shown notification posted under the type's id, and keep
 * the push-use flag and token in app preferences. updateService saves the flag and sends the
 * stored token to the API as REGISTER or RELEASE; RegistrationIntentService calls it after saving
 * a fresh token, and checkRegistar starts that service only while the flag is on.
 */
package com.quarenor.system.gcm;

import android.content.Context;

import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.PushNotificationsRequest;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsCursor;
import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsSelection;
import com.quarenor.util.NotificationsUtil;

public class GCMHelper
{
  public static final String EXTRA_FROM_PUSHNOTIFICATION = "EXTRA_FROM_PUSHNOTIFICATION";
  public static final String EXTRA_FROM_PUSHNOTIFICATION_TYPE = "EXTRA_FROM_PUSHNOTIFICATIONTYPE";

  public static void deleteNotificationsOfType(Context context, String type)
  {
    // Converts the name with PushNotificationType.fromString and deletes as the overload below
    // does.
    deleteNotificationsOfType(context, PushNotificationType.fromString(type));
  }

  public static void deleteNotificationsOfType(Context context, PushNotificationType notificationType)
  {
    PushnotificationsSelection selection = new PushnotificationsSelection();
    selection.type(notificationType.name());
    selection.delete(context.getContentResolver());
    // Removes by the type's id, the same id MyGcmListenerService posts under, so the shown
    // notification goes along with its rows.
    NotificationsUtil.remove(context, notificationType.getId());
  }

  public static PushnotificationsCursor getNotificationsOfType(Context context, PushNotificationType type)
  {
    PushnotificationsSelection selection = new PushnotificationsSelection();
    selection.type(type.name());
    // The caller owns the returned cursor and must close it.
    return selection.query(context.getContentResolver());
  }

  public static void deleteNotificationsOfTypeWithUser(Context context, long userid, PushNotificationType... type)
  {
    // For each given type, cancels its shown notification and deletes only the rows of that type
    // and user; passing no types does nothing.
    for (PushNotificationType t : type)
    {
      NotificationsUtil.remove(context, t.getId());
      PushnotificationsSelection selection = new PushnotificationsSelection();
      selection.type(t.name());
      selection.and().userid(userid);
      selection.delete(context.getContentResolver());
    }
  }

  /**
   * @return Check if push notification is in use
   */
  public static boolean isServiceInUse(Context context)
  {
    Preference sharedPreferences = new Preference(context, Preference.APP);
    // Defaults to true, so push counts as on until a setting stores false.
    return sharedPreferences.get("com.quarenor.preferences.GCM_USE_SERVICE", true);
  }

  /** The token RegistrationIntentService saved, or "" before it has one. */
  public static String getRegistrationId(Context context)
  {
    return new Preference(context, Preference.APP).get("com.quarenor.preferences.GCM_TOKEN", "");
  }

  /** Starts push registration unless the user turned push off (as after a D log-in). */
  public static void checkRegistar(Context context)
  {
    if (isServiceInUse(context))
    {
      context.startService(new android.content.Intent(context, RegistrationIntentService.class));
    }
  }

  public static void updateService(Context context, final boolean isOn, final String field)
  {
    Preference sharedPreferences = new Preference(context, Preference.APP);
    // The flag is stored first, so it persists whatever the request's outcome.
    sharedPreferences.put("com.quarenor.preferences.GCM_USE_SERVICE", isOn);

    String token = sharedPreferences.get("com.quarenor.preferences.GCM_TOKEN", "");

    // Tracks the toggle with value 1 for on and 0 for off, labelled by field.
    Tracker.getTracker().trackEvent("setting", "pushnotification", field, isOn ? 1 : 0);

    if (isOn)
    {
      Requestor.send(context, new PushNotificationsRequest(token, "REGISTER"));
    }
    else
    {
      Requestor.send(context, new PushNotificationsRequest(token, "RELEASE"));
    }
  }
}
