package com.letter.chat.view.callback;

import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.FamilyUpgradeDialog;

/**
 * "View" in the family upgrade dialog opens the family's info screen.
 */
public class FamilyUpgradeCallback implements FamilyUpgradeDialog.DetailListener {
    public final LetterChatAct act;

    public FamilyUpgradeCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onDetailClick() {
        if (LetterChatAct.userInfoOf(act) != null) {
            GroupInfoActivity.startGroupInfo(act, LetterChatAct.userInfoOf(act).userId, 3);
        }
    }
}
