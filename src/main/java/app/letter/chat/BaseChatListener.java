/*
 * Base for chat-screen callbacks that passes itself to the holder's current model when
 * constructed. The two list fields stay null until their setters run, and the IM-state and cache
 * hooks are empty defaults for subclasses to override.
 */
package app.letter.chat;

import com.app.letter.message.rong.BaseMsg;
import com.live.imutil.IMManager;

import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.dispatch.MessageReceiver;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseChatListener implements ChatCallback {
    public List<MessageReceiver> messageList = null;
    public List<LetterMsgCallback> sessionList = null;


    /**
     * Only the model held at construction gets this listener; a later setModel does not register
     * it again.
     */
    public BaseChatListener() {
        ChatModelHolder.getInstance().getModel().onItemClicked(this);
    }

    public void setMessageList(List<MessageReceiver> messageList) {
        this.messageList = messageList;
    }

    public void setSessionList(List<LetterMsgCallback> sessionList) {
        this.sessionList = sessionList;
    }

    public void onImStateChanged(IMManager.IMClient newState) {
    }

    public void onMsgCacheUpdate(ConcurrentHashMap<String, BaseMsg> pendingMsgMap) {
    }

}
