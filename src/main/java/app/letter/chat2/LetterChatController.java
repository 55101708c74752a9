package app.letter.chat2;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatInfo;

import app.group.request.PushDataRequest;

/**
 * The chat screen's message controller: sends again, cancels and dispatches the letters that the
 * chat view (the chat adapter) shows, and reports send results to that view.
 */
public interface LetterChatController {

    /**
     * Send state for a letter refused because the sender's family is frozen: the view shows the
     * frozen-family dialog instead of a send state. No send path in the tree reports it yet.
     */
    int famFrozenCode = -2;

    /** The list of chat items the controller reports to. */
    interface ChatView {
        int getChatType();

        String getTargetId();

        void onSendMessage(Object data, String content, int type, long time);

        void onReceiveMessage(LetterChatInfo info);

        void updateReadState(LetterChatInfo info);

        /** code -1 applies state to msg; any other code is an error. */
        void onSendResult(int state, BaseMsg msg, int code);

        void onSendResult(int state, PushDataRequest request);
    }

    /** Result of a gift send started from the chat's gift panel. */
    interface SendResultListener {
        void success(Object result);

        void onSendFail(Object result, int errorCode);
    }

    /** Cancels a pending upload-and-send (video letters); true when one was cancelled. */
    boolean cancelMessage(String taskId, String fid);

    /** Sends a failed letter again. */
    void resendMessage(LetterChatInfo info);

    /** Sends a group letter again after its retry tap. */
    void dispatchSend(LetterChatInfo info);
}
