package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.Presenter.GroupMemberManager;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatAct;

/**
 * The group's info (members, member count): the members are kept for the group, the count goes to
 * the title; the detail then sets the chat up as GroupPresenterCallback's does (family, voice seats).
 */
public class GroupInfoCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public GroupInfoCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, final Object result) {
        if (code != 1 || !(result instanceof GroupDetailBo)) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupDetailBo bo = (GroupDetailBo) result;
                UserInfo user = LetterChatAct.userInfoOf(act);
                if (user == null || act.isFinishing()) {
                    return;
                }
                if (bo.members != null) {
                    GroupMemberManager.getInstance().addMemberData(user.userId, bo.members);
                }
                if (bo.memberCount != 0) {
                    user.memberCount = bo.memberCount;
                }
                LetterChatAct.setDesc(act, bo.desc);
                LetterChatAct.callRefreshTitleHeader(act);
                LetterChatAct.callApplyGroupDetail(act, bo); // a family's set-up (title, voice seats)
            }
        });
    }
}
