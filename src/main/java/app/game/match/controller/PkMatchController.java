package app.game.match.controller;

import android.os.Handler;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;

import app.game.match.request.AddPoolRequest;
import app.game.match.request.DelPoolRequest;
import app.net.callback.ResultCallback;
import de.greenrobot.event.EventBus;

/**
 * Random matching for a game: joins the game's match pool, counts the pool's timeout down once a
 * second, and waits for the match-success message that the IM layer posts on the event bus. The
 * callbacks run on the given handler's thread. States: 1 matching, 2 matched, 3 failed.
 */
public class PkMatchController {

    public interface MatchCallback {
        void onMatchSuccess(GameMatchConstants.MatchSuccessBean successBean);

        void onCountdown(int countdown);

        void onStateChange(int state);
    }

    public final MatchCallback callback;
    public final GameBean game;
    public final Handler handler;
    public int countdown;
    public boolean finished;
    public boolean registered;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            countdown--;
            if (countdown <= 0) {
                // Nobody matched within the pool's timeout: leave the pool, the match failed.
                cancelMatch();
                callback.onStateChange(3);
                return;
            }
            callback.onCountdown(countdown);
            handler.postDelayed(this, 1000L);
        }
    };

    public PkMatchController(MatchCallback callback, GameBean game, Handler handler) {
        this.callback = callback;
        this.game = game;
        this.handler = handler;
    }

    /** Joins the match pool (again, after a failure or cancel). */
    public void requestMatch() {
        finished = false;
        handler.removeCallbacks(tick);
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        callback.onStateChange(1);
        HttpManager.getInstance().send(new AddPoolRequest(false, game != null ? game.gameid : null,
                System.currentTimeMillis(), new ResultCallback() {
            @Override
            public void onResult(final int result, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) {
                            return;
                        }
                        if (result == 1 && obj instanceof AddPoolRequest.AddPoolResult) {
                            countdown = ((AddPoolRequest.AddPoolResult) obj).timeout;
                            callback.onCountdown(countdown);
                            handler.postDelayed(tick, 1000L);
                        } else {
                            finished = true;
                            callback.onStateChange(3);
                        }
                    }
                });
            }
        }));
    }

    /** Leaves the match pool; the match ends without a rival. */
    public void cancelMatch() {
        finished = true;
        handler.removeCallbacks(tick);
        HttpManager.getInstance().send(new DelPoolRequest(false, game != null ? game.gameid : null, null));
    }

    public boolean isFinished() {
        return finished;
    }

    public void unregister() {
        handler.removeCallbacks(tick);
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void onEventMainThread(GameMatchMessage message) {
        if (message == null || finished
                || message.getType() != GameMatchConstants.MESSAGE_TYPE_MATCH_SUCCESS
                || !(message.getMessageBean() instanceof GameMatchConstants.MatchSuccessBean)) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        callback.onStateChange(2);
        callback.onMatchSuccess((GameMatchConstants.MatchSuccessBean) message.getMessageBean());
    }
}
