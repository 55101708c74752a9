/*
 * Links each account state to the string resource that labels it in settings, and resolves a state
 * from its name with a fallback supplied by the caller.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum AccountState {

    ACTIVE(R.string.settings_account_state_active),
    FROZEN(R.string.settings_account_state_frozen),
    SOFTBLOCKED(R.string.settings_account_state_softblocked);

    private
    int stringRes;

    AccountState(int StringRes) {
        this.stringRes = StringRes;
    }

    /**
     * Returns the resource id given to the constructor, so FROZEN gives
     * R.string.settings_account_state_frozen.
     */
    public int getStringRes() {
        return stringRes;
    }

    /**
     * Matches name against the constant names ignoring case. Null or unmatched input gives fallback.
     */
    public static AccountState getByName(final String name, final AccountState fallback) {
        // "softBlocked" gives SOFTBLOCKED. The fallback is returned as passed, even when it is
        // null.
        for (final AccountState candidate : AccountState.values()) {
            if (candidate.name().equalsIgnoreCase(name)) {
                return candidate;
            }
        }
        return fallback;
    }
}
