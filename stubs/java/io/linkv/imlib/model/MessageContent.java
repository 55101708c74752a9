package io.linkv.imlib.model;

/**
 * Stand-in for the LinkV IM client's message content base. It shares the RongCloud stand-in's
 * implementation; the stand-ins' text, image and voice contents derive from it so that they serve
 * both clients.
 */
public abstract class MessageContent extends io.rong.imlib.model.MessageContent {
    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
        super(data);
    }
}
