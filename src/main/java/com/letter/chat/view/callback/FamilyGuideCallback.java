package com.letter.chat.view.callback;

import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.FamilyGuideDialog;

/**
 * "View" in the family guide opens the family's info screen.
 */
public class FamilyGuideCallback implements FamilyGuideDialog.DetailListener {
    public final LetterChatAct act;

    public FamilyGuideCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onDetailClick() {
        if (LetterChatAct.userInfoOf(act) != null) {
            GroupInfoActivity.startGroupInfo(act, LetterChatAct.userInfoOf(act).userId, 3);
        }
    }
}
