package app.game.pk.net.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.net.RendaBexPlayAgainMessage;

/**
 * The play-again answer's own callback: the reply is not read further (the PK state comes by
 * room message).
 */
public class RendaBexPlayAgainCallback implements AsyncActionCallback {
    public final RendaBexPlayAgainMessage message;

    public RendaBexPlayAgainCallback(RendaBexPlayAgainMessage message) {
        this.message = message;
    }

    @Override
    public void onResult(int result, Object data) {
    }
}
