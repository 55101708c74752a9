package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatAct;

/**
 * The group's detail: its @-me list and the family set-up (level, voice seats, guide or upgrade)
 * apply to the chat on the main thread; a failure allows another request.
 */
public class GroupPresenterCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public GroupPresenterCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code != 1 || !(result instanceof GroupDetailBo)) {
                    LetterChatAct.setGroupInfoRequested(act, false);
                    return;
                }
                if (act.isFinishing()) {
                    return;
                }
                GroupDetailBo bo = (GroupDetailBo) result;
                LetterChatAct.setAtMeList(act, bo.atMeList);
                LetterChatAct.setGroupLevel(act, bo.getLevel());
                LetterChatAct.callApplyGroupDetail(act, bo);
            }
        });
    }
}
