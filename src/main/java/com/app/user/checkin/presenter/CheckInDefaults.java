package com.app.user.checkin.presenter;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;

/**
 * Defaults of the check-in push when the CMS config leaves a value empty.
 */
public class CheckInDefaults {

    /**
     * The check-in notification text, as CheckInReceiver shows it when no word is configured.
     */
    public static String getDefaultContent() {
        return ApplicationDelegate.getApplication().getString(R.string.check_in_notification);
    }
}
