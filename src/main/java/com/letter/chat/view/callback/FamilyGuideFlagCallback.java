package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.FamilyPrivilegeConfig;

/**
 * The server's "family_guide" flag (1 = show): the family guide for the group's level shows with
 * its badge; the source is the group id.
 */
public class FamilyGuideFlagCallback implements AsyncActionCallback {
    public final LetterChatAct act;
    public final int level;

    public FamilyGuideFlagCallback(LetterChatAct act, int level) {
        this.act = act;
        this.level = level;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code != 1 || !FamilyPrivilegeConfig.isLevelSupport(level)) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!act.isFinishing() && LetterChatAct.userInfoOf(act) != null) {
                    LetterChatAct.callShowFamilyGuideDialog(act, FamilyPrivilegeConfig.getBigBadgeResource(level),
                            LetterChatAct.userInfoOf(act).userId, level);
                }
            }
        });
    }
}
