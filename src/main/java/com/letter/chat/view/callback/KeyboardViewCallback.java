package com.letter.chat.view.callback;

import android.net.Uri;

import com.app.game.match.dao.GameBean;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.util.LetterUtil;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.app.letter.view.chat.LetterChatMessageHandler;
import com.app.shortvideo.presenter.NormalVidInfo;

import app.letter.chat2.LetterChatController;
import gift.model.Gift;
import io.linkv.message.ImageMessage;
import io.linkv.message.VoiceMessage;

/**
 * The chat keyboard's callbacks: text, photo, voice and video letters are built for the open
 * conversation (group types carry bit 0x100000 and the keyboard's @ list) and handed to the chat
 * screen's message handler; gifts and game invites from the keyboard's panels go the same way.
 */
public class KeyboardViewCallback implements LetterChatKeyboardView.KeyboardCallBack {
    public final LetterChatAct act;

    public KeyboardViewCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        if (shown && act.chatAdapter != null) {
            act.chatAdapter.scrollToLatestNow();
        }
    }

    @Override
    public void onSendMessage(Object message, int messageType) {
        LetterChatMessageHandler handler = LetterChatAct.messageHandlerOf(act);
        UserInfo user = LetterChatAct.userInfoOf(act);
        if (handler == null || user == null || message == null) {
            return;
        }
        if (messageType == 1) {
            handler.sendMsg(message, messageType);
            return;
        }
        BaseMsg msg = buildMsg(messageType, user);
        switch (messageType) {
            case 1048577:
                msg.content = message.toString();
                break;
            case 5:
            case 1048581:
                Uri uri = Uri.parse(message.toString());
                msg.extra1 = MessageTools.buildImgContentJson(ImageMessage.obtain(uri, uri), msg, 0, 0);
                break;
            case 20:
            case 1048596:
                msg.extra1 = MessageTools.buildVoiceContentJson((VoiceMessage) message, msg);
                break;
            case 14:
            case 1048590:
                msg.extra1 = MessageTools.buildVidContentJson((NormalVidInfo) message);
                break;
            default:
                break;
        }
        handler.sendMultiMsg(msg, false);
    }

    public final BaseMsg buildMsg(int messageType, UserInfo user) {
        if ((messageType & 0x100000) == 0) {
            return LetterUtil.constructLetterMsg(messageType, user);
        }
        LetterChatKeyboardView keyboard = LetterChatAct.keyboardViewOf(act);
        BaseMsg msg = LetterUtil.constructGroupMsg(messageType, user,
                keyboard != null && keyboard.containsAllOption(), keyboard != null ? keyboard.getAtList() : null);
        if (keyboard != null) {
            keyboard.clearAtList();
        }
        return msg;
    }

    /** Video letters are part of this version, so nothing asks for an upgrade. */
    @Override
    public boolean isUpgradeNeeded() {
        return false;
    }

    /** A typed @ in a group chat picks the member to mention (answered under request code 204). */
    @Override
    public void onAtInput() {
        UserInfo user = LetterChatAct.userInfoOf(act);
        if (user != null && user.userType == 4) {
            com.app.letter.view.activity.GroupAtMemberActivity.start(act, user.userId, 204);
        }
    }

    /** A game picked on the keyboard's game panel goes out as a matching game invite (type 27). */
    @Override
    public void onGameSelected(GameBean bean) {
        LetterChatMessageHandler handler = LetterChatAct.messageHandlerOf(act);
        UserInfo user = LetterChatAct.userInfoOf(act);
        if (handler == null || user == null || bean == null) {
            return;
        }
        BaseMsg msg = LetterUtil.constructLetterMsg(27, user);
        MessageTools.GameInviteMsg invite = new MessageTools.GameInviteMsg();
        invite.state = MessageTools.GameInviteMsg.STATE_MATCHING;
        invite.timestamp = msg.sendTime;
        invite.pic = bean.picUrl;
        invite.title = bean.title;
        invite.gameid = bean.gameid;
        invite.game_url = bean.gameUrl;
        msg.extra1 = MessageTools.buildInviteGameExtraJson(invite);
        handler.sendGamePlayMsg(msg, bean.gameid);
    }

    /** A gift from the keyboard's gift panel: a gift letter (type 24) whose result reaches the panel. */
    @Override
    public void onSendGift(Gift gift, final LetterChatController.SendResultListener resultListener) {
        LetterChatMessageHandler handler = LetterChatAct.messageHandlerOf(act);
        UserInfo user = LetterChatAct.userInfoOf(act);
        if (handler == null || user == null || gift == null) {
            return;
        }
        BaseMsg msg = LetterUtil.constructLetterMsg(24, user);
        MessageTools.ChatGiftMsg giftMsg = new MessageTools.ChatGiftMsg();
        giftMsg.expire = "" + (msg.localTime + 86400000L);
        giftMsg.giftInfo = new MessageTools.ChatGiftMsg.GiftInfo();
        giftMsg.giftInfo.id = gift.getId();
        giftMsg.giftInfo.name = gift.getName();
        giftMsg.giftInfo.gold = gift.getGold();
        giftMsg.giftInfo.animationType = gift.getAnimationType();
        giftMsg.giftInfo.img = gift.getImgUrl();
        giftMsg.giftInfo.giftImage = gift.getGiftImage();
        msg.extra = MessageTools.buildChatGiftExtraJson(giftMsg, msg);
        handler.SetISendMsgResultCallback(new LetterChatMessageHandler.ISendMsgResultCallback() {
            @Override
            public void success(Object result) {
                if (resultListener != null) {
                    resultListener.success(result);
                }
            }

            @Override
            public void fail(Object result) {
                if (resultListener != null) {
                    resultListener.onSendFail(result, -1);
                }
            }
        });
        handler.sendGiftMsg(msg, false, gift.getId());
    }
}
