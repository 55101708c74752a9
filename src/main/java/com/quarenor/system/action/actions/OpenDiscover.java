/*
 * OPENDISCOVER action with no user, an empty product and a locally built rule that is shown and
 * unrestricted.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.Rule;

public class OpenDiscover extends Action {
    public OpenDiscover() {
        super(Name.OPENDISCOVER);
        mRule = new Rule();
        mRule.setShow(true);
        mRule.setRestriction(Rule.Restriction.none.name());

    }
}
