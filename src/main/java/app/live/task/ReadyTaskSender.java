/*
 * Sends a ready-task request with the current user's id and session token through the shared HTTP
 * manager; the callback receives the outcome.
 */
package app.live.task;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

/**
 * 小任务接口
 */
public class ReadyTaskSender {

    public void send(String taskName, final ResultCallback callback) {
        final ReadyTaskRequest msg = new ReadyTaskRequest(UserSession.getInstance().getUserId(),
                SessionManager.getInstance().getToken(), taskName, callback);
        HttpManager hm = HttpManager.getInstance();
        hm.send(msg);
    }
    
}
