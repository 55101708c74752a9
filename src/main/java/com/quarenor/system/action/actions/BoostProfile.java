/*
 * BOOST action whose product is looked up in the user's settings by the BOOST product id; its rule
 * stays default.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.system.state.State;

public class BoostProfile extends Action {

    public BoostProfile(State state) {
        super(Name.BOOST);
        mProduct = state.getUserSettings().getProductById(SupportedProduct.BOOST.getId());
    }

}
