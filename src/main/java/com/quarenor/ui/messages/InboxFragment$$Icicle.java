/*
 * Saves and restores the inbox fragment's pager and mode in a Bundle, each under a fixed prefix
 * plus the field name, so saving and restoring must use the same keys. On save the parent helper
 * runs first and then the two fields are written. On restore a null bundle returns null before any
 * field is touched, and the parent runs last.
 */
package com.quarenor.ui.messages;

import android.os.Bundle;

import com.quarenor.model.data.Pager;

import icepick.StateHelper;

public class InboxFragment$$Icicle implements StateHelper<Bundle> {
    private static final String BASE_KEY = "com.quarenor.ui.messages.InboxFragment$$Icicle.";

    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @Override
    public Bundle restoreInstanceState(Object target, Bundle savedState) {
        final InboxFragment inbox = (InboxFragment) target;
        if (savedState == null) {
            return null;
        }
        inbox.mResultPager = (Pager) savedState.getSerializable(BASE_KEY + "mResultPager");
        inbox.mMode = (InboxFragment.Mode) savedState.getSerializable(BASE_KEY + "mMode");
        return parent.restoreInstanceState(inbox, savedState);
    }

    @Override
    public Bundle saveInstanceState(Object target, Bundle state) {
        final InboxFragment inbox = (InboxFragment) target;
        parent.saveInstanceState(inbox, state);
        state.putSerializable(BASE_KEY + "mResultPager", inbox.mResultPager);
        state.putSerializable(BASE_KEY + "mMode", inbox.mMode);
        return state;
    }
}
