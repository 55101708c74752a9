/*
 * Ties each event type to one trigger Activity class, so code that holds an event can look up the
 * screen that belongs to it. The mapping is fixed at construction and only read afterwards. To add
 * an event, add a constant that names its Activity class.
 */
package com.quarenor.model.constant;

import android.app.Activity;

import com.quarenor.ui.activities.trigger.TriggerBadVerificationActivity;
import com.quarenor.ui.activities.trigger.TriggerConnectActivity;
import com.quarenor.ui.activities.trigger.TriggerFacebookInviteActivity;
import com.quarenor.ui.activities.trigger.TriggerNoAvatarActivity;
import com.quarenor.ui.activities.trigger.TriggerPhotoRejectedActivity;
import com.quarenor.ui.activities.trigger.TriggerRateAppActivity;

public enum EventType {
    VERIFICATIONREJECTED (TriggerBadVerificationActivity.class),
    FRIENDCONNECT (TriggerConnectActivity.class),
    RATEOURAPP (TriggerRateAppActivity.class),
    UPLOADPHOTOS (TriggerNoAvatarActivity.class),
    INVITEFACEBOOKFRIENDS (TriggerFacebookInviteActivity.class),
    PHOTOREJECTED (TriggerPhotoRejectedActivity.class)
    ;

    /**
     * The type is bounded to Activity subclasses, so any value returned can be used wherever an
     * Activity class is expected.
     */
    private Class<? extends Activity> mActivityClass;

    private EventType(Class<? extends Activity> activityClass) {
        mActivityClass = activityClass;
    }

    /**
     * Looking up by name, as in valueOf("RATEOURAPP"), then yields TriggerRateAppActivity.class.
     */
    public Class<? extends Activity> getActivityClass() {
        return mActivityClass;
    }
}
