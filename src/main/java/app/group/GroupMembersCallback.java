/*
 * Receives a member-page reply and posts it to the main thread as a MembersResponseTask, which
 * parses it into the stored GroupDetailBo and calls the caller's callback.
 */
package app.group;

import com.app.letter.view.BO.GroupDetailBo;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;

/**
 * 增量请求成员后处理结果，和回调通知
 */
public class GroupMembersCallback implements ResultCallback {

    public final ResultCallback callback;
    public final GroupDetailBo groupDetail;
    public final int page;

    public GroupMembersCallback(GroupApi orgClass, ResultCallback callback, GroupDetailBo groupDetail,  int page) {
        this.callback = callback;
        this.groupDetail = groupDetail;
        this.page = page;
    }

    @Override
    public void onResult(final int status, final Object resp) {
        // The status argument is not forwarded; the task judges success from the response body
        // alone.
        MainThreadExecutor.post(new MembersResponseTask(this, resp));
    }
}
