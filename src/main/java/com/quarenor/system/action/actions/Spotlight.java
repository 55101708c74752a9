package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.Rule;
import com.quarenor.system.state.State;

/**
 * Put the user in the spotlight (paid with credits, the SPOTLIGHT product).
 */
public class Spotlight extends Action {

    /** The photo shown in the spotlight: the user's avatar unless another one is chosen. */
    private Photo mPhoto;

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
        mPhoto = state.getCurrentUser().getAvatar();
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void changePhoto(State state, Photo photo) {
        mPhoto = photo;
    }
}
