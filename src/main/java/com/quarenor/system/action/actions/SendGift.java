/*
 * GIFT action bundling the gift, a message, the recipient's id string and the trigger. The product
 * is the GIFT product from the user's settings, and the rule is built here as shown with no
 * restriction.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Gift;
import com.quarenor.model.data.Rule;
import com.quarenor.system.state.State;

public class SendGift extends Action {

    private final Gift mGift;
    private final String mMessage;
    /**
     * The recipient is kept only as an id, so mUser stays null and hasUser returns false.
     */
    private final String mUserid;

    public SendGift(State state, Gift gift, String message, String userid, String trigger) {
        super(Name.GIFT);
        mGift = gift;
        mMessage = message;
        mUserid = userid;
        setTrigger(trigger);
        mProduct = state.getUserSettings().getProductById(SupportedProduct.GIFT.getId());
        mRule = new Rule();
        mRule.setShow(true);
        mRule.setRestriction(Rule.Restriction.none.name());
    }

    public Gift getGift() {
        return mGift;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUserid() {
        return mUserid;
    }

}
