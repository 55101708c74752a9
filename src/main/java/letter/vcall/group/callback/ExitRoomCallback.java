package letter.vcall.group.callback;

import com.app.letter.vcall.GroupAudioRoomClient;
import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of leaving the group voice room's IM chat room; only logged.
 */
public class ExitRoomCallback implements IMManager.ActionCallback {
    public final GroupAudioRoomClient client;

    public ExitRoomCallback(GroupAudioRoomClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Message message) {
        KewlLiveLogger.log("GroupAudioRoomClient::leaving " + GroupAudioRoomClient.getChatRoomId(client) + " success");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        KewlLiveLogger.log("GroupAudioRoomClient::leaving " + GroupAudioRoomClient.getChatRoomId(client) + " error " + errorCode);
    }

    @Override
    public void onProgress(int progress) {
    }
}
