package app.game.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.game.GameTypeListManager;
import com.app.game.GameTypeListMessage;

import java.util.ArrayList;

/**
 * The answer of the game-type list request: a successful list becomes the manager's cached game
 * types, then the caller hears the answer.
 */
public class GameTypeListCallback implements AsyncActionCallback {
    private final GameTypeListManager manager;
    private final AsyncActionCallback callback;

    public GameTypeListCallback(GameTypeListManager manager, AsyncActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK && userData instanceof GameTypeListMessage.Result
                && ((GameTypeListMessage.Result) userData).types != null) {
            manager.gameTypes = new ArrayList<>(((GameTypeListMessage.Result) userData).types);
        }
        if (callback != null) {
            callback.onResult(result, userData);
        }
    }
}
