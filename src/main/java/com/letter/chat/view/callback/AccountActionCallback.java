package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.user.account.AccountInfo;

/**
 * The private chat peer's account: its name and follow state update the chat's user and title.
 */
public class AccountActionCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public AccountActionCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, final Object result) {
        if (code != 1 || !(result instanceof AccountInfo)) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = LetterChatAct.userInfoOf(act);
                AccountInfo account = (AccountInfo) result;
                if (user == null || act.isFinishing()) {
                    return;
                }
                if (account.nickname != null && account.nickname.length() > 0) {
                    user.userNickName = account.nickname;
                }
                LetterChatAct.callRefreshTitleHeader(act);
            }
        });
    }
}
