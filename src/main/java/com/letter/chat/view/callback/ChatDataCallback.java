package com.letter.chat.view.callback;

import com.app.common.run.MainThreadHandler;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;

/**
 * The group's stored info (name, icon, member count, role), read when a group chat opens: it
 * updates the chat's user and title.
 */
public class ChatDataCallback extends DataControllCb {
    public final LetterChatAct act;

    public ChatDataCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onGetUserOrGroupInfo(int type, final UserInfo info, String groupName) {
        if (info == null) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = LetterChatAct.userInfoOf(act);
                if (user == null || act.isFinishing()) {
                    return;
                }
                if (info.userNickName != null && info.userNickName.length() > 0) {
                    user.userNickName = info.userNickName;
                }
                if (info.memberCount != 0) {
                    user.memberCount = info.memberCount;
                }
                user.role = info.role;
                LetterChatAct.callRefreshTitleHeader(act);
            }
        });
    }
}
