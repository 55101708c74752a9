/*
 * Common base for chat messages that holds the receiver and sender lists, an IM delegate and a
 * shared id-to-message map. Each construction hands the new instance to the chat interface's
 * initMsg, and the setters replace the stored references without copying them.
 */
package com.cmcm.letter.message.rong;

import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.util.LetterSender;
import com.calvatra.imutil.IMManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息基类，持有接收者与发送者列表
 */
public abstract class AbstractMsg implements Transferable, Sendable {
    public List<LetterReceiver> receivers = null;
    public List<LetterSender> senders = null;
    public IMManager.IMDelegate imDelegate;
    public ConcurrentHashMap<String, BaseMsg> msgMap;

    /**
     * Runs before any subclass constructor body or field initializer, so initMsg sees subclass
     * fields still at their default values.
     */
    public AbstractMsg() {
        ChatSDKUtil.getInstance().getChatInterface().initMsg(this);
    }

    public void setReceivers(List<LetterReceiver> receivers) {
        this.receivers = receivers;
    }

    public void setSenders(List<LetterSender> senders) {
        this.senders = senders;
    }

    public void setImDelegate(IMManager.IMDelegate imDelegate) {
        this.imDelegate = imDelegate;
    }

    public void setMsgMap(ConcurrentHashMap<String, BaseMsg> msgMap) {
        this.msgMap = msgMap;
    }
}
