/*
 * Holds one shared ILetterChatInterface in a lazily created singleton. One part of the code
 * registers an implementation with setChatInterface and others fetch it with getChatInterface. The
 * value is null until it is set.
 */
package com.app.letter.util;

public class ChatSDKUtil {

    public static volatile ChatSDKUtil instance;
    public ILetterChatInterface chatInterface = null;

    public static ChatSDKUtil getInstance() {
        if (instance == null) {
            synchronized (ChatSDKUtil.class) {
                if (instance == null) {
                    instance = new ChatSDKUtil();
                }
            }
        }
        return instance;
    }

    public ILetterChatInterface getChatInterface() {
        return chatInterface;
    }

    public void setChatInterface(ILetterChatInterface chatInterface) {
        this.chatInterface = chatInterface;
    }


}
