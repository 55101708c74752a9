package app.game.match.controller;

import android.os.Handler;

import com.app.common.http.HttpManager;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;

import app.game.match.request.OnceMoreRequest;
import app.net.callback.ResultCallback;
import de.greenrobot.event.EventBus;

/**
 * The "play again" handshake of a matched game: asks the server for one more round with the same
 * rival, and hears from the IM layer (event bus) when the rival asks for it (invite) and when the
 * new round is set up (invite success, with its play id). Callbacks run on the handler's thread.
 */
public class MatchInviteHandler {

    public interface MatchInviteCallback {
        /** The rival asked for one more round. */
        void onMatchStart();

        /** The new round stands; its play id. */
        void onSuccess(String newPlayId);
    }

    public final MatchInviteCallback callback;
    public final Handler handler;
    public boolean registered;

    public MatchInviteHandler(MatchInviteCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
        EventBus.getDefault().register(this);
        registered = true;
    }

    /** Asks for one more round of the game with this play's rival. */
    public void requestPkInvite(String gameId, String playId) {
        HttpManager.getInstance().send(new OnceMoreRequest(false, gameId, playId, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
            }
        }));
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void onEventMainThread(final GameMatchMessage message) {
        if (message == null) {
            return;
        }
        if (message.getType() == GameMatchConstants.MESSAGE_TYPE_INVITE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMatchStart();
                }
            });
        } else if (message.getType() == GameMatchConstants.MESSAGE_TYPE_INVITE_SUCCESS
                && message.getMessageBean() instanceof GameMatchConstants.InviteSuccessBean) {
            final String playId = ((GameMatchConstants.InviteSuccessBean) message.getMessageBean()).playId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(playId);
                }
            });
        }
    }
}
