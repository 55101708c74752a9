/*
 * An action under the FAVORITE_PROFILE name that carries a user and whether that user is to be set
 * as a favourite.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class AddToFavorites extends Action {

    private boolean mSetAsFavo;

    public AddToFavorites(User user, boolean isFavo) {
        super(Name.FAVORITE_PROFILE, user);
        mSetAsFavo = isFavo;
    }

    public boolean isSetAsFavo() {
        return mSetAsFavo;
    }
}
