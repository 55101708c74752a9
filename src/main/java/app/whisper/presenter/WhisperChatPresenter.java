package app.whisper.presenter;

import android.text.TextUtils;

import com.app.letter.data.UserInfo;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.util.LetterReceiver;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatMessageHandler;
import com.app.user.account.AccountInfo;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;

import java.lang.ref.WeakReference;
import java.util.List;

public class WhisperChatPresenter implements WhisperContracts.ChatPresenter {
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    public WeakReference<WhisperContracts.ChatView> viewRef;
    public List<LetterChatInfo> chatList;
    public int mOffset;

    /**
     * Only these message types are stored in chatList. Other types are still counted in mOffset.
     */
    public static boolean isDisplayableType(int type) {
        return type == 24
                || type == 1
                || type == 20
                || type == 5
                || type == 14
                || type == 18
                || type == 28;
    }

    /**
     * The int results are 1 only for an incoming message of this conversation, and 2 in every
     * other case.
     */
    public class MessageReceiver implements LetterReceiver {

        @Override
        public void onReceive(LetterMsg letterMsg) {
            onPrivateMessageAdded(letterMsg);
        }

        @Override
        public void onReceiveTranslateText(LetterMsg letterMsg) {

            // 判断是否是自己这个对话的消息
           if(letterMsg != null && LetterChatMessageHandler.checkMsg(letterMsg.rid, letterMsg.sid)) {
                // Both directions match, so messages this account sent to the peer are updated as
                // well.
                if(TextUtils.equals(letterMsg.rid, accountInfo.uid) && TextUtils.equals(letterMsg.sid, userInfo.userId) ||
                TextUtils.equals(letterMsg.sid, accountInfo.uid) && TextUtils.equals(letterMsg.rid, userInfo.userId)) {

                    LetterChatInfo chatInfo = LetterChatMessageHandler.convertMsgToLetterInfo(letterMsg);
                    // 更新view
                    WhisperContracts.ChatView view = viewRef.get();
                    // The view is held weakly. Once it is gone, the update is dropped without
                    // error.
                    if (view != null) {
                        view.updateMessage(chatInfo);
                    }
                }
            }
        }

        public int onPrivateMessageAdded(LetterMsg letterMsg) {
            int level = 2;


            // 获取id，判断是否是两个人的消息id
            if(letterMsg != null && LetterChatMessageHandler.checkMsg(letterMsg.rid, letterMsg.sid)) {

                // Only messages from the peer to this account are added. Messages this account
                // sent fall through with level 2.
                if (TextUtils.equals(letterMsg.rid, accountInfo.uid) && TextUtils.equals(letterMsg.sid, userInfo.userId)) {
                    LetterChatInfo chatInfo = LetterChatMessageHandler.convertMsgToLetterInfo(letterMsg);
                    // 能组装成对话的，存起来
                    if (isDisplayableType(chatInfo.type)) {
                        // Index 0 keeps the newest message first.
                        chatList.add(0, chatInfo);
                    }

                    // Counts every incoming message, including types that were not added to
                    // chatList.
                    mOffset++;
                    // Marked as unread even when no view is attached.
                    userInfo.redDot = 1;

                    // 更新view
                    WhisperContracts.ChatView view = viewRef.get();
                    if (view != null) {
                        view.refreshMessages();
                        view.onNewMessageAdded();
                    }

                    level = 1;
                }

            }


            return level;
        }

        /**
         * Group, system, notification, charge and reward messages are not handled here; the int
         * results are 2.
         */
        @Override
        public void onReceive(GroupMsg groupMsg) {
        }

        @Override
        public int onReceive(LetterSysMsgContent sysMsg) {
            return 2;
        }

        @Override
        public void onReceive(BaseNotificationMsgContent notiMsg) {
        }

        @Override
        public int onReceive(ChargePrizeMsgContent content) {
            return 2;
        }

        @Override
        public int onReceive(SittingRewardMsgContent content) {
            return 2;
        }

        @Override
        public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage sendLetterMessage) {

        }
    }

}
