package com.game.trivia.view.callback;

import com.app.game.trivia.view.TriviaGameResurgeDialog;

/**
 * One second of the revive prompt's countdown: the ring and its number show the seconds left;
 * at 0 the prompt closes unanswered.
 */
public class TickRunnable implements Runnable {
    public final TriviaGameResurgeDialog dialog;

    public TickRunnable(TriviaGameResurgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.isShow()) {
            return;
        }
        dialog.count++;
        int left = Math.max(dialog.max - dialog.count, 0);
        dialog.progressBar.setProgress(left);
        dialog.progressBar.setTextStr(left + "");
        if (left == 0) {
            dialog.dismiss();
        } else {
            dialog.scheduleTick();
        }
    }
}
