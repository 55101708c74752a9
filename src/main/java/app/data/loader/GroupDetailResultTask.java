/*
 * Runs on the handler's thread and turns a member list reply into at most one listener call,
 * always with type tag 5 and false as the last argument.
 */
package app.data.loader;

import com.app.letter.view.BO.GroupDetailBo;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailResultTask implements Runnable {
    public final GroupDetailCallback callback;
    public final int code;
    public final Object data;

    public GroupDetailResultTask(GroupDetailCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        int resultCode = this.code;
        // Any code other than 1 counts as failure and is reported as a fresh empty list, so the
        // listener still receives a non-null result.
        if (resultCode != 1) {
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, new ArrayList(), 5, false);
            }
        } else if (this.data != null) {
            List<GroupDetailBo> parseGroupList = this.callback.loader.parseGroupList(this.callback.refresh, resultCode, this.data);
            if (this.callback.resultCallback != null) {
                this.callback.resultCallback.onResult(this.callback.refresh, parseGroupList, 5, false);
            }
        }
    }
}
