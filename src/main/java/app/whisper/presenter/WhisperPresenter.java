package app.whisper.presenter;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;

import app.family.data.ConvState;

import java.util.List;
import java.util.Map;

/**
 * The whisper chat with one peer inside a live room: its messages (newest first), the peer, the
 * room's host, and what the viewer may do.
 */
public interface WhisperPresenter {
    List<LetterChatInfo> getChatList();

    Map<String, UserInfo> getUserMapView();

    UserInfo getUserInfo();

    AccountInfo getHostAccount();

    VideoDataInfo getVideoInfo();

    ConvState getSession();

    void loadHistory();

    void refreshUserInfo();

    void refreshFollowState();

    void clearUnread();

    void onMessageReceived(BaseMsg msg);

    void resendChatInfo(LetterChatInfo chatInfo, UserInfo userInfo);

    boolean isSelfHost();

    boolean isHostUser();

    boolean isBanned();

    boolean canChat();

    void unsubscribe();
}
