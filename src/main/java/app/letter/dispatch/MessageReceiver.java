package app.letter.dispatch;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import com.app.letter.message.rong.notification.BrabeZaUpLiveInviteMessage;
import com.app.letter.message.rong.notification.SelviTecInviteConnectBeamMessage;

import app.group.request.PushDataRequest;

/** Receives the letters, group messages and notifications that arrive while a screen listens. */
public interface MessageReceiver {

    void onReceive(LetterMsg msg);

    void onReceive(GroupMsg msg);

    void onReceive(BaseNotificationMsgContent msg);

    void onReceive(LetterSysMsgContent content);

    int onReceive(SittingRewardMsgContent msg);

    int onReceive(ChargePrizeMsgContent msg);

    void onReceiveGreetResp(UserInfo userInfo, PushDataRequest response);

    /** Beam (co-host) and up-live invites sent by letter; receivers that show invites override. */
    default void onReceiverSelviTecCallMessage(SelviTecInviteConnectBeamMessage msg) {
    }

    default void onReceiverBrabeZaInviteMessage(BrabeZaUpLiveInviteMessage msg) {
    }
}
