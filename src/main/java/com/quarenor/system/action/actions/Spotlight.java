package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Rule;
import com.quarenor.system.state.State;

/**
 * Put the user in the spotlight (paid with credits, the SPOTLIGHT product).
 */
public class Spotlight extends Action {

    public Spotlight() {
        super(Name.SPOTLIGHT);
    }

    public Spotlight(State state, String trigger) {
        super(Name.SPOTLIGHT);
        mProduct = state.getUserSettings().getProductById(SupportedProduct.SPOTLIGHT.getId());
        mRule = new Rule();
        mRule.setShow(true);
        mRule.setRestriction(Rule.Restriction.none.name());
        setTrigger(trigger);
    }
}
