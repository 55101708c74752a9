package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;

/**
 * Following the chat peer: on success the peer counts as followed (followStatus 50008) and the
 * unfollow limits are lifted.
 */
public class AccountFollowCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public AccountFollowCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code != 1) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = LetterChatAct.userInfoOf(act);
                if (user != null) {
                    user.followStatus = 50008;
                }
                if (LetterChatAct.keyboardViewOf(act) != null) {
                    LetterChatAct.keyboardViewOf(act).setFollowoff(0);
                }
            }
        });
    }
}
