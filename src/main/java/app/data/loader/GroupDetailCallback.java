/*
 * Receives the raw reply to a group member list request and moves its handling onto the caller's
 * handler by posting a GroupDetailResultTask. That task later reads the loader, refresh flag and
 * listener stored in these fields.
 */
package app.data.loader;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.homepage.data.DataResultListener;

import com.app.letter.view.BO.GroupDetailBo;

import java.util.List;

public class GroupDetailCallback implements ResultCallback {
    public final GroupDetailListLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final DataResultListener<List<GroupDetailBo>> resultCallback;

    public GroupDetailCallback(GroupDetailListLoader loader, Handler handler, boolean refresh, DataResultListener<List<GroupDetailBo>> resultCallback) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only the code and data are captured here; the task runs later on the handler's thread,
        // not inside this call.
        this.handler.post(new GroupDetailResultTask(this, code, data));
    }
}
