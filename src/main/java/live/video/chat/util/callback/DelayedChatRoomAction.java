package live.video.chat.util.callback;

import analytics.ClientEvent;
import analytics.EventBuilder;

import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;

/**
 * Report of the chat room messages received since the last report (kid 1 host, 2 viewer); the
 * baseline moves on even when none came.
 */
public class DelayedChatRoomAction implements Runnable {
    public final ChatRoomClient client;
    public final String chatroomId;
    public final boolean isForegroundUser;

    public DelayedChatRoomAction(ChatRoomClient client, String chatroomId, boolean isForegroundUser) {
        this.client = client;
        this.chatroomId = chatroomId;
        this.isForegroundUser = isForegroundUser;
    }

    @Override
    public void run() {
        int received = ChatRoomClient.receiveMessageCount.get();
        int count = received - ChatRoomClient.receiveCountBase;
        ChatRoomClient.setReceiveCountBase(received);
        if (count <= 0) {
            return;
        }
        EventBuilder event = new ClientEvent("kewl_70045");
        event.putString("userid2", AccountManager.getInst().getCurrentUserId());
        event.putString("liveid2", chatroomId);
        event.putInt("message", count);
        event.putInt("kid", isForegroundUser ? 1 : 2);
        event.report();
    }
}
