package app.core.tag.model;

import com.app.common.http.HttpManager;
import com.app.user.tag.GameTopicListMessage;

import org.json.JSONObject;

import app.net.callback.ResultCallback;

/**
 * Loads the game tags from the server's game topic list; answers 1 with a TagListResponse.Data,
 * or the request's failure code.
 */
public class UserDataRepository {
    public static final UserDataRepository INSTANCE = new UserDataRepository();

    public static UserDataRepository getInstance() {
        return INSTANCE;
    }

    /** The list has one page; page is kept for the callers' paging. */
    public void loadTags(final ResultCallback callback, int page) {
        GameTopicListMessage message = new GameTopicListMessage() {
        };
        message.setCallback(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (callback == null) {
                    return;
                }
                if (code == 1 && obj instanceof JSONObject) {
                    callback.onResult(1, TagListResponse.parse((JSONObject) obj));
                } else {
                    callback.onResult(code, null);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }
}
