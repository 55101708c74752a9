/*
 * ASK_PRIVATEPIC_ACCESS action for the given user, keeping the default rule and product.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class AskPrivateAccess extends Action {

    public AskPrivateAccess(User user){
        super(Name.ASK_PRIVATEPIC_ACCESS, user);
    }

}
