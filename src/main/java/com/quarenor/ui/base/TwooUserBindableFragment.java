package com.quarenor.ui.base;

import android.os.Bundle;

import com.quarenor.model.data.User;

/**
 * onUserBound runs on every bind and again after view state restore when a user is held. It must
 * tolerate repeated calls.
 */
public abstract class TwooUserBindableFragment extends TwooFragment {

    protected User user;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // on orientation change (or fragment recreation), if we have a user.
        if (user != null) {
            onUserBound(); // we want to rebind the restored user.
        }
    }

    // called when a user is bound, and again from onViewStateRestored when a user is held.
    public abstract void onUserBound();

    /** Holds the user without binding it: onViewStateRestored binds it once the view exists (A's form). */
    public void setUser(User user) {
        this.user = user;
    }

    public void bind(User user) {
        this.user = user; // set user when bind is called.
        onUserBound(); // also call the onUserBound method.
    }
}
