package io.linkv.imlib.model;

/**
 * Stand-in for the LinkV IM client's message: the RongCloud stand-in's, shared.
 */
public class Message extends io.rong.imlib.model.Message {
    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, io.rong.imlib.model.MessageContent content) {
        Message message = new Message();
        message.setTargetId(targetId);
        message.setConversationType(type);
        message.setContent(content);
        return message;
    }
}
