/*
 * ASK_FILLOUTPROFILE action for the given user, keeping the default rule and product.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class AskMoreDetails extends Action {

    public AskMoreDetails(User user){
        super(Name.ASK_FILLOUTPROFILE, user);
    }

}
