package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

/**
 * Verifying one's own profile; with the state it runs under the user's rule for verification
 * (which may ask for unlimited or credits first).
 */
public class VerifyWithTwoo extends Action {

    public VerifyWithTwoo() {
        super(Name.VERIFY_PROFILE);
    }

    public VerifyWithTwoo(State state) {
        super(Name.VERIFY_PROFILE);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.VERIFY_PROFILE);
    }
}
