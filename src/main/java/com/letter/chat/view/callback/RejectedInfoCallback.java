package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.data.UserInfo;
import com.app.letter.util.LetterUtil;
import com.app.letter.view.BO.ChatInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatKeyboardView;

/**
 * The conversation's relation state (blocked, follow-off, translation): kept as the chat info,
 * written into the chat's user and handed to the keyboard, which refuses input accordingly.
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
            }
        });
    }
}
