package io.linkv.imlib.model;

/**
 * Stand-in for the LinkV IM client's conversation: the RongCloud stand-in's, shared.
 */
public class Conversation extends io.rong.imlib.model.Conversation {
    public Conversation(ConversationType type, String targetId) {
        super(type, targetId);
    }
}
