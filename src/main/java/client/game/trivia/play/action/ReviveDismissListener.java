package client.game.trivia.play.action;

import android.content.DialogInterface;

import com.app.game.trivia.controller.TriviaGameController;

/** Frees the revive tip for the next one. */
public class ReviveDismissListener implements DialogInterface.OnDismissListener {
    private final TriviaGameController controller;

    public ReviveDismissListener(TriviaGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.reviveTipDialog = null;
        controller.mHandler.removeMessages(controller.GAME_TIP_REVIVE);
    }
}
