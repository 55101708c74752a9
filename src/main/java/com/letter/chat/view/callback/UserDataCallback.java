package com.letter.chat.view.callback;

import android.os.Message;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UserInfo;
import com.app.letter.util.LetterUtil;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the conversation's stored letters: they become chat rows (with the page's users) and
 * are applied to the list on the main thread; the next load may start then.
 */
public class UserDataCallback extends DataControllCb {
    public final LetterChatAct act;

    public UserDataCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onGetMsgPage(int database, String id, final int page, final int offset, MessageRecord record) {
        final Message message = new Message();
        UserInfo user = LetterChatAct.userInfoOf(act);
        if (record != null && user != null) {
            if (record.userMaps != null) {
                LetterChatAct.userCacheOf(act).putAll(record.userMaps);
            }
            List<LetterChatInfo> rows = new ArrayList<>();
            for (BaseMessage msg : record.msgList) {
                LetterChatInfo row = LetterUtil.convertBaseMsgToLetterChat(msg, user, LetterChatAct.userCacheOf(act),
                        AccountManager.getInst().getAccountInfo());
                if (row != null) {
                    rows.add(row);
                }
            }
            message.obj = rows;
        }
        LetterChatAct.mainHandlerOf(act).post(new Runnable() {
            @Override
            public void run() {
                act.isLoading = false;
                if (act.refreshLayout == null || act.isFinishing()) {
                    return;
                }
                LetterChatAct.callApplyMessagePage(act, message, 0, offset == 0);
                act.refreshLayout.setRefreshing(false);
            }
        });
    }
}
