/*
 * Base class for per-content-type handlers. It holds the Android context and an optional listener,
 * which this class never reads, and declares encodeMessage and decodeMessage.
 */
package io.linkv.message;

import android.content.Context;

import io.linkv.imlib.model.Message;
import io.linkv.imlib.model.MessageContent;

public abstract class MessageHandler<T extends MessageContent> {

    public Context context;

    public IHandleMessageListener mHandleMessageListener;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setHandleMessageListener(IHandleMessageListener handleMessageListener) {
        mHandleMessageListener = handleMessageListener;
    }

    abstract public void encodeMessage(Message message);

    /**
     * T gives subclasses typed content here, while encodeMessage must cast message.getContent().
     */
    abstract public void decodeMessage(Message message, T t);
}
