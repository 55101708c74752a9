/*
 * CHECK_IF_MESSAGEREAD action using the rule configured in the user's settings for that action
 * name.
 */
package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

public class CheckIfMessageRead extends Action {

    public CheckIfMessageRead(State state){
        super(Name.CHECK_IF_MESSAGEREAD);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.CHECK_IF_MESSAGEREAD);
    }

}
