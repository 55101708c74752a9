package app.live.profile.callback;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;
import com.app.live.otherperson.BadgeRequestComment;
import com.app.live.otherperson.ProfileRequestListenr;

import java.util.List;

/**
 * The badge images' answer of BadgeRequestComment: the command parses the list (empty unless the
 * request succeeded) and its listener gets it on the handler's thread as profile request 2.
 */
public class BadgeCommentCallback implements AsyncActionCallback {
    private final BadgeRequestComment command;
    private final Handler handler;
    private final boolean isNetAvailable;
    private final ProfileRequestListenr<List<String>> listener;

    public BadgeCommentCallback(BadgeRequestComment command, Handler handler, boolean isNetAvailable,
                                ProfileRequestListenr<List<String>> listener) {
        this.command = command;
        this.handler = handler;
        this.isNetAvailable = isNetAvailable;
        this.listener = listener;
    }

    @Override
    public void onResult(final int result, Object userData) {
        final List<String> badges = command.parseBadgeList(isNetAvailable, result, userData);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result == RESULT_OK, badges, 2, false);
            }
        });
    }
}
