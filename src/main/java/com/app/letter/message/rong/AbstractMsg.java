/*
 * Base for outgoing chat messages. It keeps a shared map of pending messages, lists of receivers
 * and senders, and an IM delegate, and it wraps the delegate's send so that subclass hooks run
 * before the caller's callback. The constructor passes the new instance to the chat interface's
 * fillUpFields, and the setters can replace those fields afterwards. doSendMsg requires a delegate
 * and throws NullPointerException before anything is sent if there is none.
 */
package com.app.letter.message.rong;

import com.app.letter.util.ChatSDKUtil;
import com.app.letter.util.LetterReceiver;
import com.app.letter.util.LetterSender;
import com.app.letter.util.LetterUtilSDK;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.imutil.IMManager;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.Message;
import io.linkv.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息基类，用户一次一发送完后。把自己从msgMap移除
 */
public abstract class AbstractMsg implements LetterMsgContract {

    /**
     * Shared map of pending sends, keyed by each message's getLocalKey(). Entries are removed on
     * success and on error but not on progress, and a null map skips the removal.
     */
    public ConcurrentHashMap<String, BaseMsg> msgMap;
    public List<LetterReceiver> receivers = null;
    public List<LetterSender> senders = null;

    public IMManager.IMDelegate imDelegate;

    public AbstractMsg() {
        ChatSDKUtil.getInstance().getChatInterface().fillUpFields(this);
    }

    public void setIMManager(IMManager.IMDelegate imDelegate) {
        this.imDelegate = imDelegate;
    }


    public void setLetterReceiver(List<LetterReceiver> receivers) {
        this.receivers = receivers;
    }

    public void setLetterSender(List<LetterSender> senders) {
        this.senders = senders;
    }

    public void setMsgMap(ConcurrentHashMap<String, BaseMsg> msgMap) {
        this.msgMap = msgMap;
    }

    private void checkStatus() {
        if (imDelegate == null) {
            throw new NullPointerException("IMDelegate null");
        }
    }

    public void doSendMsg(final Conversation.ConversationType conversationType, String fromId, MessageContent messageContent, String title, String strPush,
                             final IMManager.ActionCallback sendResultCallback) {

        checkStatus();

        // Video content may be swapped for a handled version, so the returned value, not the
        // argument, is what gets sent.
        messageContent = LetterUtilSDK.handleVideoMessage(messageContent);

        imDelegate.sendMessage(conversationType, fromId,
                messageContent,
                title, strPush, null, null, new IMManager.ActionCallback() {
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        // The success hook runs while this message is still in msgMap, and before
                        // the caller's callback.
                        AbstractMsg.this.onSendMessageSuccess();
                        if (msgMap != null) {
                            msgMap.remove(getLocalKey());
                        }
                        if (sendResultCallback != null) {
                            sendResultCallback.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, LinkVIMClient.ErrorCode e) {
                        if (e != null) {
                            LogHelper.fd("LETTER", e.name() + e.getMessage());
                        }
                        // Error mapping: a missing or unlisted error gives 261, a group-disbanded
                        // code is passed through unchanged, and a blacklist rejection becomes 258.
                        // The caller's callback still receives the original error object, not this
                        // mapped code.
                        int errorCode = 261;
                        if (e != null) {
                            if (LetterUtilSDK.ERROR_CODE_GROUP_DISBANDED == e.getValue()) {
                                errorCode = e.getValue();
                            } else if (LetterUtilSDK.ERROR_CODE_REJECTED_BY_BLACKLIST == e.getValue()) {
                                errorCode = 258;
                            }
                        }
                        AbstractMsg.this.onSendMessageError(errorCode, false, null);
                        if (msgMap != null) {
                            msgMap.remove(getLocalKey());
                        }
                        if (sendResultCallback != null) {
                            sendResultCallback.onError(message, e);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        AbstractMsg.this.onSendProgress(progress);
                        if (sendResultCallback != null) {
                            sendResultCallback.onProgress(progress);
                        }
                    }
                });
    }

    /**
     * Both send callbacks remove this message from msgMap by the key returned here, so the key
     * must stay the same from send until completion.
     */
    public abstract String  getLocalKey();

    public abstract void onSendProgress(int progress);
}
