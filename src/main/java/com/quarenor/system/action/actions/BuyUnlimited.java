/*
 * Action named UNLIMTED_PROFILE whose rule is the user's configured rule for that name.
 */
package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

public class BuyUnlimited extends Action {

    public BuyUnlimited(State state) {
        super(Name.UNLIMTED_PROFILE);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.UNLIMTED_PROFILE);
    }

}
