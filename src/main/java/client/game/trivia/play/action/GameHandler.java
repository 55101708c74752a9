package client.game.trivia.play.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.game.trivia.controller.TriviaGameController;
import com.app.game.trivia.view.TriviaGameOutDialog;
import com.app.livesdk.R;

/**
 * TriviaGameController's messages: a countdown second (the answer time runs out at the round's
 * answer length), the player out of the round (he goes on watching; the out dialog once), a free
 * revive (back in the round, with its tip), and the revive tip's end.
 */
public class GameHandler extends Handler {
    private final TriviaGameController controller;

    public GameHandler(TriviaGameController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        TriviaGameController c = controller;
        if (c.mAct == null) {
            return;
        }
        if (msg.what == c.GAME_TIME_COUNT) {
            c.countdownTicks++;
            if (c.gameFragment != null && c.gameFragment.isActivityAlive()) {
                c.gameFragment.updateTopCount((int) c.countdownTicks, 3);
            }
            if (c.countdownTicks >= c.getRoundTime()) {
                c.stopCountdown();
                if (c.gameFragment != null && c.gameFragment.isActivityAlive()) {
                    c.gameFragment.showTimeUp();
                }
            }
        } else if (msg.what == c.GAME_FAILED) {
            c.replay = false;
            c.reportResult(false);
            if (c.outDialog == null) {
                c.outDialog = new TriviaGameOutDialog(c.mAct);
                c.outDialog.setCallBack(c);
                c.outDialog.show();
            }
        } else if (msg.what == c.GAME_FREE_REVIVE) {
            c.replay = true;
            c.showReviveTip(c.mAct.getString(R.string.trivia_free_revive_tip), true);
        } else if (msg.what == c.GAME_TIP_REVIVE) {
            if (c.reviveTipDialog != null) {
                c.reviveTipDialog.dismiss();
            }
        }
    }
}
