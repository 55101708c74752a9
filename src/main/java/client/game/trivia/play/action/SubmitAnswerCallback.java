package client.game.trivia.play.action;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.controller.TriviaGameController;

/** The answer submit's reply: an accepted answer is reported with the chosen index. */
public class SubmitAnswerCallback implements AsyncActionCallback {
    private final TriviaGameController controller;

    public SubmitAnswerCallback(TriviaGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK) {
            controller.reportAnswer(controller.getAnswerIndex());
        }
    }
}
