package core.chat.letter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.letter.Presenter.FollowManager;

/**
 * The follow manager's main-thread handler: MSG_QUERY_END ends the network fetch (pages are then
 * read from the database), MSG_CONTINUE asks the server for the next page.
 */
public class FollowManagerHandler extends Handler {
    public static final int MSG_QUERY_END = 1;
    public static final int MSG_CONTINUE = 2;

    public final FollowManager manager;

    public FollowManagerHandler(FollowManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_QUERY_END) {
            FollowManager.notifyQueryEnd(manager);
        } else if (msg.what == MSG_CONTINUE) {
            FollowManager.resumeQuery(manager);
        }
    }
}
