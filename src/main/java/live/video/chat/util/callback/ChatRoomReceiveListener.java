package live.video.chat.util.callback;

import android.text.TextUtils;

import com.app.user.account.AccountManager;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.event.JoinChatroomEvent;
import com.torrovex.lvvideo.chat.event.LeaveChatroomEvent;
import com.torrovex.lvvideo.chat.event.LiveVideoStopEvent;
import com.torrovex.lvvideo.chat.event.PraiseMsgEvent;
import com.torrovex.lvvideo.chat.event.ReceiveMsgEvent;
import com.torrovex.lvvideo.chat.msgcontent.ChatMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LiveVideoStopMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.PraiseMsgContent;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;
import com.torrovex.video.chat.activity.IMStateMachine;

import de.greenrobot.event.EventBus;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.message.TextMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The LinkV room's receive listener (after the video room's): chat room messages of the current
 * room are counted and posted to the room's event bus (text and chat messages as ReceiveMsgEvent,
 * joins, leaves, praises and stops as their events, any other content as itself); messages of
 * another room are dropped. Private, group and system messages are not the room's (false: not
 * handled). Nothing is routed without a logged-in account.
 */
public class ChatRoomReceiveListener implements LinkVIMClient.OnReceiveMessageListener {
    public final ChatRoomClient client;

    public ChatRoomReceiveListener(ChatRoomClient client) {
        this.client = client;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        String accountId = AccountManager.getInst().getCurrentUserId();
        if (TextUtils.isEmpty(accountId) || message == null) {
            return true;
        }
        Conversation.ConversationType type = message.getConversationType();
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.GROUP
                || type == Conversation.ConversationType.SYSTEM) {
            return false;
        }
        String targetId = message.getTargetId();
        String currentRoom = IMStateMachine.getCurrentRoomId();
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(currentRoom) || !targetId.equals(currentRoom)) {
            KewlLiveLogger.log("ChatRoomClient::onReceived. skipped. targetId:" + targetId
                    + ", currentChatroom:" + currentRoom + ", msgId:" + message.getMessageId());
            return true;
        }
        ChatRoomClient.receiveMessageCount.getAndIncrement();
        MessageContent content = message.getContent();
        EventBus bus = EventBus.getDefault();
        if (content instanceof TextMessage) {
            ChatMsgContent chatMsg = ChatMsgContent.createChatMsgFromTextMessage((TextMessage) content);
            if (chatMsg != null) {
                bus.post(new ReceiveMsgEvent(targetId, chatMsg));
            }
        } else if (content instanceof ChatMsgContent) {
            bus.post(new ReceiveMsgEvent(targetId, content));
        } else if (content instanceof JoinChatroomMsgContent) {
            JoinChatroomMsgContent join = (JoinChatroomMsgContent) content;
            // A join is the user's own only when the server ("1") sends it for the current account.
            join.setIsMine("1".equals(message.getSenderUserId()) && TextUtils.equals(accountId, join.getUid()));
            bus.post(new JoinChatroomEvent(targetId, join));
        } else if (content instanceof LeaveChatroomMsgContent) {
            ((LeaveChatroomMsgContent) content).setIsMine(false);
            bus.post(new LeaveChatroomEvent(targetId, content));
        } else if (content instanceof PraiseMsgContent) {
            bus.post(new PraiseMsgEvent(targetId, content));
        } else if (content instanceof LiveVideoStopMsgContent) {
            bus.post(new LiveVideoStopEvent(targetId, content));
        } else if (content != null) {
            if (content instanceof BaseContent) {
                ((BaseContent) content).setIsMine(false);
            }
            bus.post(content);
        }
        return true;
    }
}
