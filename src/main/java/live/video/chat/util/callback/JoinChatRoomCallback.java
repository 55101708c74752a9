package live.video.chat.util.callback;

import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.event.JoinChatroomEvent;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of joining (or, for the host, opening) a chat room: the join is counted from the time
 * it was asked; a success announces the user's own join in the room, a failure posts a join event
 * with code 101 and nothing else; the received-message report runs in both cases.
 */
public class JoinChatRoomCallback implements IMManager.SendCallback {
    public final ChatRoomClient client;
    public final boolean isCMIM;
    public final String chatroomId;
    public final long time;
    public final String memberId;
    public final String usrName;
    public final String avatarUrl;
    public final String flashUrl;
    public final int guardType;
    public final int guardId;
    public final String contributeV2;
    public final int chatNameColor;
    public final int chatContentColor;
    public final boolean isForeground;

    public JoinChatRoomCallback(ChatRoomClient client, boolean isCMIM, String chatroomId, long time, String memberId,
                                String usrName, String avatarUrl, String flashUrl, int guardType, int guardId,
                                String contributeV2, int chatNameColor, int chatContentColor, boolean isForeground) {
        this.client = client;
        this.isCMIM = isCMIM;
        this.chatroomId = chatroomId;
        this.time = time;
        this.memberId = memberId;
        this.usrName = usrName;
        this.avatarUrl = avatarUrl;
        this.flashUrl = flashUrl;
        this.guardType = guardType;
        this.guardId = guardId;
        this.contributeV2 = contributeV2;
        this.chatNameColor = chatNameColor;
        this.chatContentColor = chatContentColor;
        this.isForeground = isForeground;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Message msg) {
        IMStats.getInstance().recordJoin(isCMIM ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, chatroomId, true, time);
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: success");
        client.broadcastJoinEvent(chatroomId, memberId, usrName, avatarUrl, flashUrl, guardType, guardId,
                contributeV2, chatNameColor, chatContentColor);
        client.postDelayedAction(chatroomId, isForeground, 0);
    }

    @Override
    public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
        IMStats.getInstance().recordJoin(isCMIM ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, chatroomId, false, time);
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: error");
        EventBus.getDefault().post(new JoinChatroomEvent(101, null, null));
        client.postDelayedAction(chatroomId, isForeground, 0);
    }
}
