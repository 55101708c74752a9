/*
 * Saves the four timeout fields of TriggerTimeoutActivity into a Bundle and reads them back, each
 * under a key made of BASE_KEY plus the field name.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;

import icepick.StateHelper;

public class TriggerTimeoutActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.";
  /**
   * The parent is NO_OP, so delegating to it adds nothing. Saving calls it before writing, and
   * restoring calls it after reading.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
     TriggerTimeoutActivity target = (TriggerTimeoutActivity) obj;
     // With no saved state, the target's fields are left as they are and null is returned.
     if (state == null) {
       return null;
     }
     // Missing keys read as false, 0 or null, which are the Bundle defaults.
     target.isBlocked = state.getBoolean("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.isBlocked");
     target.isPerm = state.getBoolean("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.isPerm");
     target.hoursLeft = state.getInt("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.hoursLeft");
     target.helpdeskurl = state.getString("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.helpdeskurl");
     return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
     TriggerTimeoutActivity target = (TriggerTimeoutActivity) obj;
     parent.saveInstanceState(target, state);
     // Keys must match those read in restoreInstanceState letter for letter, or a restore silently
     // gets the defaults.
     state.putBoolean("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.isBlocked", target.isBlocked);
     state.putBoolean("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.isPerm", target.isPerm);
     state.putInt("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.hoursLeft", target.hoursLeft);
     state.putString("com.quarenor.ui.activities.trigger.TriggerTimeoutActivity$$Icicle.helpdeskurl", target.helpdeskurl);
     return state;
  }
}
