/*
 * Holds the seven check-in push texts read from string resources, plus a success/failure enum.
 */
package com.cmcm.user.checkin.presenter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;

public class CheckInUtil {
    public static enum CheckInStatus {
        SUCCESS,
        FAILURE
    }

    /**
     * Filled when the class initializes, so ApplicationDelegate must already return the
     * application by then. Index 0 holds check_in_push_content_1 and index 6 holds
     * check_in_push_content_7.
     */
    public static final String[] pushContents = new String[]{ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_1), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_2), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_3), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_4), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_5), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_6), ApplicationDelegate.getApplication().getString(R.string.check_in_push_content_7)};
}
