package letter.vcall.group.callback;

import android.text.TextUtils;

import com.app.letter.vcall.GroupAudioRoomClient;
import com.live.immsgmodel.BaseLayerMsgContent;

import app.user.session.UserSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The group voice room's messages: only those of the client's room, while a user is logged in,
 * reach its listener, unwrapped from their layer content (as app.letter.vcall.ChatRoomClient does).
 */
public class RoomMessageListener implements RongIMClient.OnReceiveMessageListener {
    public final GroupAudioRoomClient client;

    public RoomMessageListener(GroupAudioRoomClient client) {
        this.client = client;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().uid)) {
            return true;
        }
        String roomId = GroupAudioRoomClient.getChatRoomId(client);
        String targetId = message.getTargetId();
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(roomId) || !targetId.equals(roomId)) {
            return true;
        }
        if (message.getContent() instanceof BaseLayerMsgContent
                && GroupAudioRoomClient.getListener(client) != null) {
            GroupAudioRoomClient.getListener(client).onMessageReceived(
                    ((BaseLayerMsgContent) message.getContent()).getTargetObject());
        }
        return true;
    }
}
