package client.game.trivia.play.action;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.controller.TriviaGameController;

import org.json.JSONObject;

/**
 * The revive request's reply, on the controller's handler: a granted revive keeps the player in
 * with the lives the server counts ("current_life"); a refusal puts him out.
 */
public class ReviveCallback implements AsyncActionCallback {
    private final TriviaGameController controller;

    public ReviveCallback(TriviaGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        controller.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mAct == null) {
                    return;
                }
                if (result == RESULT_OK) {
                    if (userData instanceof JSONObject && controller.configure != null) {
                        controller.configure.setCurrentLife(((JSONObject) userData).optInt("current_life",
                                controller.configure.getCurrentLife()));
                    }
                    controller.refreshMoney();
                } else {
                    controller.mHandler.sendEmptyMessage(controller.GAME_FAILED);
                }
            }
        });
    }
}
