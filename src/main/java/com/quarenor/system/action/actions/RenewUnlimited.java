/*
 * RENEW_UNLIMITED action whose rule comes from the user's settings for that name.
 */
package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

public class RenewUnlimited extends Action {

    public RenewUnlimited(State state){
        super(Name.RENEW_UNLIMITED);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.RENEW_UNLIMITED);
    }

}
