/*
 * Browses users under the FAVORITEDME action name, with or without a browsing mode, position and
 * pager.
 */
package com.quarenor.system.action.actions;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.system.state.State;

public class BrowseFavorites extends BrowseUsers {

    public BrowseFavorites(BrowsingMode browsingMode, int position, Pager pager, String gender, String currentBlurredUri) {
        super(Action.Name.FAVORITEDME, browsingMode, position, pager, gender, currentBlurredUri, false);
        // The FAVORITEDME rule is read from the current user's settings in State and assigned to
        // the inherited mRule after the parent constructor has run; both constructors do this.
        mRule = StateMachine.get(State.class).getUserSettings().getRules().getRuleFor(Action.Name.FAVORITEDME);
    }

    public BrowseFavorites(String gender, String currentBlurredUri) {
        super(Action.Name.FAVORITEDME, gender, currentBlurredUri);
        mRule = StateMachine.get(State.class).getUserSettings().getRules().getRuleFor(Action.Name.FAVORITEDME);
    }
}
