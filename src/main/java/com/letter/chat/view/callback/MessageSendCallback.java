package com.letter.chat.view.callback;

import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatMessageHandler;

/**
 * Group changes the message handler reports for the open group chat: the group is read again on an
 * update or role change, the chat closes when the user left or the group was dismissed, the
 * kingdom-task dot shows when a task needs checking, an upgrade shows the upgrade dialog.
 */
public class MessageSendCallback implements LetterChatMessageHandler.OnGroupUpdateListener {
    public final LetterChatAct act;

    public MessageSendCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onGroupUpdate() {
        LetterChatAct.callRequestGroupMembers(act);
    }

    @Override
    public void onReceiveLeaveGroupMsg() {
        act.finish();
    }

    @Override
    public void onGroupDismiss() {
        act.finish();
    }

    @Override
    public void onRoleChange(AdminManageMsgContent content) {
        LetterChatAct.callRequestGroupMembers(act);
    }

    @Override
    public void onNeedCheckTask() {
        LetterChatAct.callSetKingdomRedVisible(act, true);
    }

    @Override
    public void onGroupUpgrade(int level) {
        LetterChatAct.callUpdateLevelInExtra(act, level);
        act.showFamilyUpgrade(level);
    }
}
