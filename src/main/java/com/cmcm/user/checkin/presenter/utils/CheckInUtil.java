/*
 * Holds check-in helpers: seven push-message strings read from the app's resources when the class
 * is first loaded, a two-value status enum, and a switch method that reports check-in as enabled.
 */
package com.cmcm.user.checkin.presenter.utils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;

public class CheckInUtil {
    /**
     * Filled once during class initialization through ApplicationDelegate, so the application must
     * already be set before any member of this class is first touched; index 0 holds content_1 and
     * index 6 holds content_7.
     */
    public static final String[] pushContents = {
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_1),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_2),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_3),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_4),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_5),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_6),
            ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_7)
    };

    public enum CheckInStatus {
        SUCCESS,
        FAILURE
    }

    /**
     * Returns true every time, so nothing here turns check-in off.
     */
    public static boolean isCheckInEnabled() {
        return true;
    }
}
