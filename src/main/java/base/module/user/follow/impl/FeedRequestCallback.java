package base.module.user.follow.impl;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;
import com.app.user.follow.bean.FollowData;
import com.app.user.follow.impl.FollowFeedRequestCommand;
import com.app.user.follow.listener.RequestResultListener;

/**
 * The follow feed's answer: parsed by the command and handed to the listener on the handler's
 * thread, as the batch command does; with a null handler nothing is delivered.
 */
public class FeedRequestCallback implements AsyncActionCallback {
    private final FollowFeedRequestCommand command;
    private final Handler handler;
    private final boolean isRefresh;
    private final RequestResultListener listener;

    public FeedRequestCallback(FollowFeedRequestCommand command, Handler handler, boolean isRefresh,
                               RequestResultListener listener) {
        this.command = command;
        this.handler = handler;
        this.isRefresh = isRefresh;
        this.listener = listener;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        if (handler != null) {
            handler.post(() -> {
                FollowData followData = command.parseResult(isRefresh, resultCode, object);
                if (listener != null) {
                    listener.onResult(isRefresh, followData, false);
                }
            });
        }
    }
}
