package client.game.trivia.play.action;

import android.text.TextUtils;

import com.app.game.trivia.controller.TriviaGameController;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;

/**
 * A question's answer is published: the answers' counts and the right one are shown; a player
 * who chose otherwise is offered a revive where the question allows it, else he is out.
 */
public class QuestionPublishTask implements Runnable {
    private final TriviaGameController controller;
    private final TriviaGameQuestionPublishContent content;

    public QuestionPublishTask(TriviaGameController controller, TriviaGameQuestionPublishContent content) {
        this.controller = controller;
        this.content = content;
    }

    @Override
    public void run() {
        if (controller.mAct == null || controller.questionBean == null || TextUtils.isEmpty(content.getRightIndex())) {
            return;
        }
        controller.stopCountdown();
        controller.questionPending = false;
        controller.questionBean.updateAnswerCounts(content.getAnswerlist());
        int right;
        try {
            right = Integer.parseInt(content.getRightIndex().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (controller.gameFragment != null && controller.gameFragment.isActivityAlive()) {
            controller.gameFragment.setLeaveUsers(content.getUser());
            controller.gameFragment.showResult(right);
        }
        if (controller.isReplay() && controller.getAnswerIndex() != right) {
            if (controller.questionBean.isCanResurge()) {
                controller.showResurgeDialog();
            } else {
                controller.mHandler.sendEmptyMessage(controller.GAME_FAILED);
            }
        }
    }
}
