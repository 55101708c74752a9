/*
 * Copies four fields of AccountSettingsFragment into a Bundle and back, under keys made of
 * BASE_KEY plus the field name so they don't clash with other entries. Saving calls the parent
 * helper before writing the fields. Restoring reads the fields first and then calls the parent
 * helper.
 */
package com.quarenor.ui.settings;

import android.os.Bundle;

import icepick.StateHelper;

public class AccountSettingsFragment$$Icicle implements StateHelper<Bundle>
{
    private static final java.lang.String BASE_KEY = "com.quarenor.ui.settings.AccountSettingsFragment$$Icicle.";
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @Override
    public Bundle restoreInstanceState(Object obj, Bundle state) {
        AccountSettingsFragment target = (AccountSettingsFragment) obj;
        // With no saved state, the fields keep their current values and null is returned.
        if (state == null) {
            return null;
        }
        // If a key is missing, Bundle's getters give 0 for the counts and null for the strings.
        target.mPrivateListCount = state.getInt(BASE_KEY + "mPrivateListCount");
        target.mBlockedListCount = state.getInt(BASE_KEY + "mBlockedListCount");
        target.mDeletereason = state.getString(BASE_KEY + "mDeletereason");
        target.mPossibleRecurringProductToStop = state.getString(BASE_KEY + "mPossibleRecurringProductToStop");
        return parent.restoreInstanceState(target, state);
    }

    @Override
    public Bundle saveInstanceState(Object obj, Bundle state) {
        AccountSettingsFragment target = (AccountSettingsFragment) obj;
        parent.saveInstanceState(target, state);
        state.putInt(BASE_KEY + "mPrivateListCount", target.mPrivateListCount);
        state.putInt(BASE_KEY + "mBlockedListCount", target.mBlockedListCount);
        state.putString(BASE_KEY + "mDeletereason", target.mDeletereason);
        state.putString(BASE_KEY + "mPossibleRecurringProductToStop", target.mPossibleRecurringProductToStop);
        return state;
    }
}
