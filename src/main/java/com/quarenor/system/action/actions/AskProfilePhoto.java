/*
 * ASK_PROFILEPIC action for the given user, keeping the default rule and product.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class AskProfilePhoto extends Action {

    public AskProfilePhoto(User user){
        super(Name.ASK_PROFILEPIC, user);
    }

}
