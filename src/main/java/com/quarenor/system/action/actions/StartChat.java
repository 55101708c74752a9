package com.quarenor.system.action.actions;

import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;

/**
 * Starting a chat with a user. With startIntent the conversation screen is opened once the chat
 * is allowed; otherwise the caller opens it on completion.
 */
public class StartChat extends Action {

    private final boolean mStartIntent;
    private boolean mFinish;

    public StartChat(User user, boolean startIntent) {
        super(Name.CHAT, user);
        mStartIntent = startIntent;
    }

    /**
     * Starts the chat under the given rule rather than the user's.
     */
    public StartChat(User user, Rule rule) {
        this(user, true);
        mRule = rule;
    }

    public boolean isStartIntent() {
        return mStartIntent;
    }

    public boolean isFinish() {
        return mFinish;
    }
}
