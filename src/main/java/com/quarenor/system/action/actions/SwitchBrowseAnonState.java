package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

/**
 * Turn browsing anonymously on or off.
 */
public class SwitchBrowseAnonState extends Action {

    private final boolean mOnoff;

    public SwitchBrowseAnonState(boolean onoff) {
        super(Name.ANONYMOUS);
        this.mOnoff = onoff;
    }

    public SwitchBrowseAnonState(State state, boolean onoff) {
        this(onoff);
    }

    public boolean isOnoff() {
        return mOnoff;
    }
}
