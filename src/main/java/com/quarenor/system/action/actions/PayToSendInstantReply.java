/*
 * PAYTOSENDINSTANTREPLY action whose trigger is always the chat code.
 */
package com.quarenor.system.action.actions;

public class PayToSendInstantReply extends Action {

    public PayToSendInstantReply() {
        super(Name.PAYTOSENDINSTANTREPLY);
        setTrigger(Name.CHAT.getCode());
    }

}
