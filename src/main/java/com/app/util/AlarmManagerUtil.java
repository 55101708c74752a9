/*
 * Fetches the system AlarmManager through the application context rather than the context passed
 * in.
 */
package com.app.util;

import android.app.AlarmManager;
import android.content.Context;

public class AlarmManagerUtil {
    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }
}
