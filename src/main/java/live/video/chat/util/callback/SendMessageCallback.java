package live.video.chat.util.callback;

import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Result of one chat room send: logged and counted in the IM stats of its type and room.
 */
public class SendMessageCallback implements IMManager.SendCallback {
    public final ChatRoomClient client;
    public final MessageContent content;
    public final IMStats.IMType type;
    public final String chatroomId;

    public SendMessageCallback(ChatRoomClient client, MessageContent content, IMStats.IMType type, String chatroomId) {
        this.client = client;
        this.content = content;
        this.type = type;
        this.chatroomId = chatroomId;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Message msg) {
        KewlLiveLogger.log("ChatRoomClient::sendMessage:: success");
        IMStats.getInstance().recordSendResult(type, chatroomId, true);
    }

    @Override
    public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
        KewlLiveLogger.log("ChatRoomClient::sendMessage:: error");
        IMStats.getInstance().recordSendResult(type, chatroomId, false);
    }
}
