/*
 * PAYFORCHATLIMITREACHED action whose trigger is always the chat code.
 */
package com.quarenor.system.action.actions;

public class PayForChatlimitReached extends Action {

    public PayForChatlimitReached() {
        super(Name.PAYFORCHATLIMITREACHED);
        setTrigger(Name.CHAT.getCode());
    }

}
