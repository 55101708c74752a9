/*
 * CHAT_LIMITED_REACHED action; the user is set directly after the one-argument constructor.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class ChatLimitReached extends Action {

    public ChatLimitReached(User withUser) {
        super(Name.CHAT_LIMITED_REACHED);
        mUser = withUser;
    }
}
