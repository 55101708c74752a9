package client.game.trivia.play.action;

import com.app.game.trivia.controller.TriviaGameController;

import java.util.TimerTask;

/** One second of a question's answer time, handed to the controller's handler. */
public class CountdownTask extends TimerTask {
    private final TriviaGameController controller;

    public CountdownTask(TriviaGameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mHandler.sendEmptyMessage(controller.GAME_TIME_COUNT);
    }
}
