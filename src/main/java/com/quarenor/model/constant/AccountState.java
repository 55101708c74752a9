package com.quarenor.model.constant;

import com.quarenor.R;

/**
 * Account states, each carrying the string resource that labels it in settings.
 */
public enum AccountState {

    ACTIVE(R.string.settings_account_state_active),
    FROZEN(R.string.settings_account_state_frozen),
    SOFTBLOCKED(R.string.settings_account_state_softblocked);

    private
    int stringRes;

    AccountState(int StringRes) {
        this.stringRes = StringRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
