package com.cmcm.letter.util;

/**
 * Singleton facade for {@link ILetterChatInterface}.
 *
 * <p>A chat implementation can be set via {@link #setChatInterface}.
 * Defaults to {@link DefaultLetterChatInterface}.</p>
 */
public class ChatSDKUtil {
    public static volatile ChatSDKUtil sInstance;
    /**
     * The default implementation is used until setChatInterface replaces it.
     */
    public ILetterChatInterface chatInterface = new DefaultLetterChatInterface();

    /**
     * The instance is built on the first call. A replacement interface applies only to that
     * instance.
     */
    public static ChatSDKUtil getInstance() {
        if (sInstance == null) {
            synchronized (ChatSDKUtil.class) {
                if (sInstance == null) {
                    sInstance = new ChatSDKUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the current chat interface implementation.
     */
    public ILetterChatInterface getChatInterface() {
        return chatInterface;
    }

    /**
     * Replaces the chat interface.
     */
    public void setChatInterface(ILetterChatInterface chatInterface) {
        this.chatInterface = chatInterface;
    }
}
