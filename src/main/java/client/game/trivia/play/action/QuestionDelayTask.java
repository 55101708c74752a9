package client.game.trivia.play.action;

import com.app.game.trivia.controller.TriviaGameController;
import com.app.game.trivia.data.TriviaGameQuestionBean;

/**
 * A question reaches the screen once the stream has caught up with it: it becomes the current
 * question (no answer chosen yet), the game view shows it and its answer time starts.
 */
public class QuestionDelayTask implements Runnable {
    private final TriviaGameController controller;
    private final TriviaGameQuestionBean question;

    public QuestionDelayTask(TriviaGameController controller, TriviaGameQuestionBean question) {
        this.controller = controller;
        this.question = question;
    }

    @Override
    public void run() {
        if (controller.mAct == null) {
            return;
        }
        controller.questionBean = question;
        controller.setSelectedAnswer(-1);
        controller.questionPending = true;
        controller.setRootVisible(true);
        if (controller.gameFragment != null && controller.gameFragment.isActivityAlive()) {
            controller.gameFragment.showQuestion(question);
        }
        controller.stopCountdown();
        controller.startCountdown();
        controller.reportAnswerPopup();
    }
}
