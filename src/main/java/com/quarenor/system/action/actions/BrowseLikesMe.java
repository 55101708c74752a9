/*
 * LIKESME browsing action whose rule comes from the user's settings instead of the default. The
 * full constructor also passes mode, pager and position, so BrowseUsers can build a browsing
 * intent; the short constructor does not.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.system.state.State;

public class BrowseLikesMe extends BrowseUsers {

    public BrowseLikesMe(State state, BrowsingMode browsingMode, int position,
                         Pager pager, String gender, String currentBlurredUri, boolean useFilter) {
        super(Name.LIKESME, browsingMode, position, pager, gender, currentBlurredUri, useFilter);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
    }

    public BrowseLikesMe(State state, String gender, String currentBlurredUri) {
        super(Name.LIKESME, gender, currentBlurredUri);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
    }
}
