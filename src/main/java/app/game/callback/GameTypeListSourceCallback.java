package app.game.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.game.GameTypeListManager;

/**
 * The answer of a game-type list request for one page (source): handed to the caller as it is;
 * the manager's cached list (all game types) stays.
 */
public class GameTypeListSourceCallback implements AsyncActionCallback {
    private final GameTypeListManager manager;
    private final AsyncActionCallback callback;

    public GameTypeListSourceCallback(GameTypeListManager manager, AsyncActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (callback != null) {
            callback.onResult(result, userData);
        }
    }
}
