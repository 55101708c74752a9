/*
 * BUY_CREDITS action, built either with an empty product and a trigger, or with a given product
 * and no trigger.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.Product;

public class BuyCredits extends Action {

    public BuyCredits(String trigger) {
        super(Name.BUY_CREDITS);
        mProduct = new Product();
        setTrigger(trigger);
    }


    public BuyCredits(Product product) {
        super(Name.BUY_CREDITS);
        mProduct = product;
    }

}
