package live.video.chat.util.callback;

import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of quitting a chat room: either way the caller's room listener is removed and the
 * received-message report runs 5 s later.
 */
public class ExitChatRoomCallback implements IMManager.SendCallback {
    public final ChatRoomClient client;
    public final IMManager.ChatRoomActionListener listener;
    public final String chatroomId;
    public final boolean isForeground;

    public ExitChatRoomCallback(ChatRoomClient client, IMManager.ChatRoomActionListener listener, String chatroomId, boolean isForeground) {
        this.client = client;
        this.listener = listener;
        this.chatroomId = chatroomId;
        this.isForeground = isForeground;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Message msg) {
        KewlLiveLogger.log("ChatRoomClient::quitChatroom::success");
        done();
    }

    @Override
    public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
        KewlLiveLogger.log("ChatRoomClient::quitChatroom::failure");
        done();
    }

    public void done() {
        client.removeChatRoomActionListener(listener);
        client.postDelayedAction(chatroomId, isForeground, 5000);
    }
}
