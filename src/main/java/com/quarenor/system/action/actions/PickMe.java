/*
 * PICKME action whose product is looked up by the PICKME product id. Its rule is built here as
 * always shown and unrestricted rather than read from settings; the second constructor also sets a
 * trigger.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Rule;
import com.quarenor.system.state.State;

public class PickMe extends Action {
    public PickMe(State state) {
        super(Name.PICKME);
        mProduct = state.getUserSettings().getProductById(SupportedProduct.PICKME.getId());
        mRule = new Rule();
        mRule.setShow(true);
        mRule.setRestriction(Rule.Restriction.none.name());
    }

    public PickMe(State state, String trigger) {
        this(state);
        setTrigger(trigger);
    }
}
