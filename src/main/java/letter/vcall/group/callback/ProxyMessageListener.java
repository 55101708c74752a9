package letter.vcall.group.callback;

import com.app.letter.vcall.GroupAudioRoomClient;
import com.live.imutil.IMManager;

import io.rong.imlib.model.Message;

/**
 * Hands the IM manager's messages of the room's IM type to the room's message listener; nothing is
 * forwarded before a join sets the type.
 */
public class ProxyMessageListener implements IMManager.MessageReceiveListener {
    public final GroupAudioRoomClient client;

    public ProxyMessageListener(GroupAudioRoomClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(IMManager.IMType type, Message msg) {
        if (type == null || msg == null || type != GroupAudioRoomClient.getImType(client)) {
            return;
        }
        client.linkVMessageListener.onReceived(msg, 0);
    }
}
