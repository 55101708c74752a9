package letter.vcall.group.callback;

import com.app.letter.vcall.GroupAudioRoomClient;
import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of joining the group voice room's IM chat room; only logged.
 */
public class JoinRoomCallback implements IMManager.ActionCallback {
    public final GroupAudioRoomClient client;

    public JoinRoomCallback(GroupAudioRoomClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Message message) {
        KewlLiveLogger.log("GroupAudioRoomClient::joining " + GroupAudioRoomClient.getChatRoomId(client) + " success");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        KewlLiveLogger.log("GroupAudioRoomClient::joining " + GroupAudioRoomClient.getChatRoomId(client) + " error " + errorCode);
    }

    @Override
    public void onProgress(int progress) {
    }
}
