package core.chat.letter.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.letter.Presenter.FollowManager;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.FollowingMemberGetMessage;

import java.util.ArrayList;

/**
 * One page of the user's followings from the server: the users are stored, the cursor moves on;
 * a full page asks for the next one, a short page (or a failure) ends the fetch, and the cursor is
 * kept for the next start.
 */
public class FollowingListCallback implements AsyncActionCallback {
    public final FollowManager manager;

    public FollowingListCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code != 1 || !(result instanceof FollowingMemberGetMessage.TimeUserBo)) {
            FollowManager.getHandler(manager).sendEmptyMessage(FollowManagerHandler.MSG_QUERY_END);
            return;
        }
        FollowingMemberGetMessage.TimeUserBo page = (FollowingMemberGetMessage.TimeUserBo) result;
        DataController.getInstance().saveFollowInfos(new ArrayList<UserInfo>(page.mList));
        FollowManager.setTimeUser(manager, page);
        if (page.mList.size() >= FollowManager.PAGE_SIZE) {
            FollowManager.getHandler(manager).sendEmptyMessage(FollowManagerHandler.MSG_CONTINUE);
        } else {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setFollowingPageTime(page.from);
            FollowManager.getHandler(manager).sendEmptyMessage(FollowManagerHandler.MSG_QUERY_END);
        }
    }
}
