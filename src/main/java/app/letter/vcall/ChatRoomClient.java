/*
 * Joins and leaves an IM chatroom through IMManager and forwards layered message payloads from
 * that room to one ChatRoomListener. joinChatroom registers imListener with IMManager and sets
 * imType and roomId. imListener passes only messages of that IM type to receiveListener.
 * receiveListener drops everything when no account uid is set or when the message target differs
 * from roomId. Otherwise it unwraps BaseLayerMsgContent before calling the listener. quitChatroom
 * removes the IM listener before leaving.
 */
package app.letter.vcall;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.immsgmodel.BaseLayerMsgContent;
import com.live.imutil.IMManager;

import app.user.session.UserSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class ChatRoomClient {

    /**
     * Set through setListener. While it is null, matching messages are dropped.
     */
    public ChatRoomListener listener;
    public String roomId;

    public IMManager.IMType imType;

    /**
     * Returns true in every case, whether a message was delivered or skipped.
     */
    public RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(final Message message, int i) {
            if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().uid)) {
                return true;
            }
            final String targetId = message.getTargetId();
            // TextUtils.isEmpty also covers null, so the equals call below only runs on a
            // non-empty targetId.
            boolean skipped = TextUtils.isEmpty(targetId) || TextUtils.isEmpty(roomId);
            skipped = skipped || !targetId.equals(roomId);
            if (skipped) {
                LogHelper.d("yankun", "ChatRoomClient::onReceived. skipped. targetId:" + message.getTargetId()
                        + ", currentChatroom:" + roomId + ", msgId:" + message.getMessageId());
                return true;
            }
            // Content of any other type is ignored.
            if(message.getContent() instanceof BaseLayerMsgContent) {
                Object target = ((BaseLayerMsgContent) message.getContent()).getTargetObject();
                if (listener != null)
                    listener.onMessage(target);
                return true;
            }
            return true;
        }
    };


    public IMManager.MessageListener imListener = new IMManager.MessageListener() {

        @Override
        public void onMessage(IMManager.IMType type, Message message) {
            // imType stays null until joinChatroom sets it, so every message that arrives earlier
            // is dropped.
            if(type == null || message == null || type != imType) {
                return;
            }
            // 0 is passed as the second argument, and the boolean result is not used.
            receiveListener.onReceived(message, 0);
        }
    };

    public IMManager.IMClient getImClient(boolean is3In1) {
        return IMManager.getClient();
    }

    public ChatRoomClient() {}

    public void joinChatroom(String groupId, final boolean is3In1) {
        // The listener, imType and roomId are set before the connection check. Messages for this
        // room are therefore filtered and delivered even when no join request could be sent.
        IMManager.addMessageListener(imListener);
        imType = IMManager.IMType.CMIM;
        roomId = groupId;
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom. chatroomId:" + groupId);
        if (!getImClient(is3In1).isConnected()) {
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        final String reqId = "ChatRoomClient::add2Chatroom. chatroomId:" + groupId;
        IMManager.SendCallback callback = new IMManager.SendCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(Message message) {

                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: success");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: error");
            }
        };
        // Success and error are only logged; neither is reported to the listener.
        getImClient(is3In1).joinChatRoom(groupId, callback);
    }

    public void quitChatroom(String chatroomId, final boolean is3In1) {
        // Unregistering comes first, so the listener is removed even when the client is
        // disconnected and the quit request is skipped. roomId keeps its value.
        unregisterImListener();
        if (!getImClient(is3In1).isConnected()) {
            return;
        }
        getImClient(is3In1).quitChatRoom(chatroomId, new IMManager.SendCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(Message message) {

                KewlLiveLogger.log("ChatRoomClient::quitChatroom::success");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                KewlLiveLogger.log("ChatRoomClient::quiteChatroom");
            }
        });
    }

    /**
     * Called by quitChatroom and by GroupAudioVcallControl before it replaces a client.
     */
    public final void unregisterImListener () {
        IMManager.removeMessageListener(imListener);
    }

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public interface ChatRoomListener {
        void onMessage(Object object);
    }
}
