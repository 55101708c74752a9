package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.data.UserInfo;
import com.app.letter.util.LetterUtil;
import com.app.letter.view.BO.ChatInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatKeyboardView;

import gift.model.Gift;

/**
 * The conversation's relation state (blocked, follow-off, translation): kept as the chat info,
 * written into the chat's user and handed to the keyboard, which refuses input accordingly; its first-letter gift
 * goes to the chat's rows.
 */
public class RejectedInfoCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public RejectedInfoCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, final Object result) {
        if (code != 1 || !(result instanceof ChatInfo)) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatInfo info = (ChatInfo) result;
                UserInfo user = LetterChatAct.userInfoOf(act);
                if (user == null || act.isFinishing()) {
                    return;
                }
                LetterChatAct.setChatInfo(act, info);
                LetterChatAct.setTransOpen(act, info.isTransOpen);
                LetterUtil.updateInfoAfterQueryReject(user, info);
                LetterChatKeyboardView keyboard = LetterChatAct.keyboardViewOf(act);
                if (keyboard != null) {
                    keyboard.setFollowoff(info.followOff);
                    keyboard.setIsBlack(info.isBlack);
                }
                LetterChatAct.callUpdateSetupButton(act, info.isBlack == 1);
                if (info.giftV2 != null && act.chatAdapter != null) {
                    // the gift the chat offers after the first letter to a stranger (its row, 270)
                    Gift gift = new Gift();
                    gift.setId(info.giftV2.getId());
                    gift.setName(info.giftV2.getName());
                    gift.setGold(info.giftV2.getGold());
                    gift.setImg(info.giftV2.getImg());
                    gift.setExpAdd(info.giftV2.getExpAdd());
                    gift.setDiamondAdd(info.giftV2.getDiamondAdd());
                    act.chatAdapter.firstGift = gift;
                    act.chatAdapter.giftGuideEnabled = true;
                }
            }
        });
    }
}
