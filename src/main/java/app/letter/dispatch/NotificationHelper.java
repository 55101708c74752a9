/*
 * Reports whether the app may post notifications.
 */
package app.letter.dispatch;

import androidx.core.app.NotificationManagerCompat;

import app.context.AppState;

public class NotificationHelper {
    public static boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(AppState.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
