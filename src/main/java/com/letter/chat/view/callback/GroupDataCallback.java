package com.letter.chat.view.callback;

import com.app.letter.data.DataControllCb;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.view.chat.LetterChatAct;

import java.util.List;

/**
 * The open conversation's unread count, read when the chat opens: it becomes the screen's
 * unreadCount (reported with the message click and the stop report).
 */
public class GroupDataCallback extends DataControllCb {
    public final LetterChatAct act;

    public GroupDataCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onGetUnReadMsgNumByUser(int type, List<UnReadMsgInfo> infos) {
        if (infos == null) {
            return;
        }
        int unread = 0;
        for (UnReadMsgInfo info : infos) {
            unread += info.unreadNum;
        }
        act.unreadCount = unread;
    }
}
