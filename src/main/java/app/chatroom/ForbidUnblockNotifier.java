/*
 * Schedules a one-shot notice on the main thread. When it fires, it posts a GlobalForbidMsgContent
 * carrying the unblocked tip and the current user's id and nickname to the default EventBus. Only
 * one notice is pending at a time: scheduling again replaces it, and cancelNotice withdraws it.
 */
package app.chatroom;

import com.app.livesdk.R;

import android.os.Handler;
import android.os.Looper;

import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;

import app.context.AppState;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

public class ForbidUnblockNotifier {
    public static ForbidUnblockNotifier instance;

    public Handler handler;

    public Runnable pendingRunnable;

    public ForbidUnblockNotifier() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static ForbidUnblockNotifier getInstance() {
        if (instance == null) {
            instance = new ForbidUnblockNotifier();
        }

        return instance;
    }

    public void cancelNotice(){
        if(pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * delay is in seconds; 30 becomes a post delayed by 30000 ms.
     */
    public void scheduleNotice(int delay) {
        if(pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The user id and nickname are read when the notice fires, not when it is
                // scheduled.
                String tip = AppState.getApplication().getString(R.string.forbid_unblocked);
                String userId  = UserSession.getInstance().getUserId();
                String tuNickName = UserSession.getInstance().getCurrentAccount().nickname;
                GlobalForbidMsgContent unblockedMsg = new GlobalForbidMsgContent( 0, tip, userId, tuNickName, "", 0);
                EventBus.getDefault().post(unblockedMsg);
            }
        };

        handler.postDelayed(pendingRunnable, delay * 1000);
    }
}
