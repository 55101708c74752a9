package live.video.chat.util.callback;

import com.live.imutil.IMManager;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;
import com.torrovex.video.chat.activity.IMStateMachine;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The IM client's message listener of the LinkV room: hands each message to the room's receive
 * listener (no backlog count); chat room messages only from the room's own IM type.
 */
public class ProxyMessageReceiveListener implements IMManager.MessageListener {
    public final ChatRoomClient client;

    public ProxyMessageReceiveListener(ChatRoomClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(IMManager.IMType type, Message message) {
        if (type == null || message == null) {
            return;
        }
        if (type != IMStateMachine.getIMTypeCmim()
                && message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            return;
        }
        client.messageListener.onReceived(message, 0);
    }
}
