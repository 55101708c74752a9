/*
 * Handles the reply to a group detail request. On success (code 1 with a GroupDetailBo) it builds
 * a group notice of type 1048617, attaches the entry's raw JSON and the type's display text, and
 * sends it through LetterDispatcher.prepareAndSend with no send callback. Any other reply is
 * retried after a delay while attempts remain.
 */
package app.letter.dispatch;

import com.app.letter.util.ChatSDKUtil;
import com.app.letter.util.LetterUtil;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.BO.GroupDetailBo;

import app.common.thread.MainThreadExecutor;
import app.family.data.GroupEntry;
import app.net.callback.ResultCallback;

public class GroupDetailCallback implements ResultCallback {
    public final LetterDispatcher letterDispatcher;
    public final GroupEntry entry;
    public final int attempt;

    public GroupDetailCallback(LetterDispatcher letterDispatcher, GroupEntry entry, int attempt) {
        this.letterDispatcher = letterDispatcher;
        this.entry = entry;
        this.attempt = attempt;
    }

    @Override
    public void onResult(int errorCode, Object object) {
        if (errorCode == 1 && object instanceof GroupDetailBo) {
            GroupDetailBo bo = (GroupDetailBo) object;
            UserInfo user = bo.getUserInfo();
            BaseMsg notice = LetterUtil.constructGroupMsg(1048617, bo);
            notice.extra1 = entry.getRawJson();
            notice.content = ChatSDKUtil.getInstance().getChatInterface().getGroupMsgStringByType(1048617);
            letterDispatcher.prepareAndSend(notice, user, null);
        } else if (attempt < 3) {
            // Each retry runs on the main thread 3000 ms later with attempt + 1. A callback
            // created with attempt 0 therefore fetches at most three more times (attempts 1, 2 and
            // 3); a failure at attempt 3 stops the chain silently.
            MainThreadExecutor.postDelayed(new RetryFetchRunnable(this), 3000L);
        }
    }
}
