package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatAdapter;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatMessageHandler;

import gift.model.Gift;

/**
 * The message rows' actions, handed to the chat screen: avatar taps open the card, a long press on
 * an avatar mentions the member, a failed letter's retry sends it again, a gift row opens the gift
 * dialog, reaching the top loads older letters.
 */
public class ChatItemCallback implements LetterChatAdapter.ChatActionListener {
    public final LetterChatAct act;

    public ChatItemCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onAvatarClick(LetterChatInfo info) {
        act.onAvatarClick(info);
    }

    @Override
    public void onResendClick(LetterChatInfo info) {
        LetterChatMessageHandler handler = LetterChatAct.messageHandlerOf(act);
        if (handler != null) {
            handler.reTrySendMsg(info);
        }
    }

    @Override
    public void onGiftClick(Gift gift) {
        LetterChatAct.callShowGiftDialog(act);
    }

    /** The row's follow state changed (the follow button's request has answered). */
    @Override
    public void onMessageClick(LetterChatInfo info) {
        if (info != null) {
            act.onRelationChanged(info.rid, info.followType);
        }
    }

    @Override
    public void onScrollToTop() {
        act.loadMessages();
    }

    @Override
    public void onPlayerAudioMsg(boolean state) {
        LetterChatAct.setAutoScroll(act, !state);
    }

    @Override
    public void onAvatarLongClick(LetterChatInfo info) {
        act.onUserOutline(info);
    }
}
