/*
 * ACCESS_PROFILE_ON_GAME action for the given user, with the default rule and product.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class OpenProfileFromGame extends Action {

    public OpenProfileFromGame(User user) {
        super(Name.ACCESS_PROFILE_ON_GAME, user);
    }

}
