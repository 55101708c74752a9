/*
 * VISITORS browsing action whose rule comes from the user's settings. The full constructor also
 * passes the visitors filter flag, mode, pager and position, so BrowseUsers can build a browsing
 * intent; the short constructor does not.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.system.state.State;

public class BrowseVisitors extends BrowseUsers {

    public BrowseVisitors(State state, BrowsingMode browsingMode, int position,
                          Pager pager, String gender, String currentBlurredUri, boolean useVisitorsFilter) {
        super(Name.VISITORS, browsingMode, position, pager, gender, currentBlurredUri, useVisitorsFilter);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.VISITORS);
    }

    public BrowseVisitors(State state, String gender, String currentBlurredUri) {
        super(Name.VISITORS, gender, currentBlurredUri);
        mRule = state.getUserSettings().getRules().getRuleFor(Action.Name.VISITORS);
    }
}
