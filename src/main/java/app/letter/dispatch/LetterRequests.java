/*
 * Lazily created singleton that wraps each call's arguments in one request object and hands it to
 * HttpManager. Results come back only through the ResultCallback passed in, and nothing is stored
 * here.
 */
package app.letter.dispatch;

import com.app.common.http.HttpManager;

import app.group.request.AddToBlacklistRequest;
import app.group.request.BlacklistRequest;
import app.group.request.GagListRequest;
import app.group.request.RemoveBlacklistRequest;
import app.group.request.RemoveRoomUserRequest;
import app.group.request.SearchBlockUserRequest;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

public class LetterRequests {
    public static LetterRequests instance;

    public static LetterRequests getInstance() {
        if (instance == null) {
            synchronized (LetterRequests.class) {
                if (instance == null) {
                    instance = new LetterRequests();
                }
            }
        }
        return instance;
    }

    public void requestChatInfo(String tid, String key, ResultCallback cb) {
        HttpManager.getInstance().send(new AddToBlacklistRequest(tid, key, cb));
    }

    public void requestBlockStatus(int uid, String tid, ResultCallback cb) {
        HttpManager.getInstance().send(new GagListRequest(uid, tid, cb));
    }

    public void requestRemoveChat(int tid, String msg, ResultCallback cb) {
        HttpManager.getInstance().send(new BlacklistRequest(tid, msg, cb));
    }

    public void requestCreateChat(String tid, String msgId, ResultCallback cb) {
        HttpManager.getInstance().send(new RemoveBlacklistRequest(tid, msgId, cb));
    }

    public void requestSendLetter(String tid, String msgId, String content, ResultCallback cb) {
        // This request type takes no callback in its constructor, so cb is attached through
        // setCallback before sending.
        SessionManager.BaseSessionHttpMsg req = new RemoveRoomUserRequest(tid, msgId, content);
        req.setCallback(cb);
        HttpManager.getInstance().send(req);
    }

    public void requestTranslateTo(String content, int langTs, ResultCallback cb) {
        // Uses the signed-in user's id as the tid given to requestTranslate.
        requestTranslate(UserSession.getInstance().getUserId(), content, langTs, cb);
    }

    public void requestTranslate(String tid, String content, int langTs, ResultCallback cb) {
        HttpManager.getInstance().send(new SearchBlockUserRequest(tid, content, langTs, cb));
    }
}
