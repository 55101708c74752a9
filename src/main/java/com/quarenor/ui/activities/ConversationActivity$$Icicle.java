/*
 * Saves and restores ConversationActivity's open conversation in a Bundle, as a Serializable keyed
 * by BASE_KEY plus the field name.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.model.data.OpenConversation;

import icepick.StateHelper;

public class ConversationActivity$$Icicle implements StateHelper<Bundle> {

    private static final String BASE_KEY = "com.quarenor.ui.activities.ConversationActivity$$Icicle.";

    @SuppressWarnings("unchecked")
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @SuppressWarnings("unchecked")
    public Bundle restoreInstanceState(Object target, Bundle state) {
        // A null Bundle means nothing was saved, so the target is left untouched and null is
        // returned.
        if (state == null) return null;
        final ConversationActivity t = (ConversationActivity) target;
        t.mOpenConversation = (OpenConversation) state.getSerializable(BASE_KEY + "mOpenConversation");
        return parent.restoreInstanceState(t, state);
    }

    @SuppressWarnings("unchecked")
    public Bundle saveInstanceState(Object target, Bundle state) {
        final ConversationActivity t = (ConversationActivity) target;
        // The NO_OP parent writes before this field is stored, and reads after this field is
        // restored.
        parent.saveInstanceState(t, state);
        state.putSerializable(BASE_KEY + "mOpenConversation", t.mOpenConversation);
        return state;
    }
}
