/*
 * When the eat-game end dialog is dismissed, clears the fragment's end-dialog reference so
 * GameOverResultRunnable no longer treats a dialog as present.
 */
package com.torrovex.video.chat.activity;

import com.app.game.eat.dialog.DefaultEatGameEndDialogFragment;

public class GameEndDismissListener implements DefaultEatGameEndDialogFragment.DismissListener {
    public final GameOverResultRunnable gameOverRunnable;

    public GameEndDismissListener(GameOverResultRunnable gameOverResultRunnable) {
        this.gameOverRunnable = gameOverResultRunnable;
    }

    @Override
    public void onDismiss() {
        ChatFraUplive.setGameEndDialog(this.gameOverRunnable.resultCallback.uplive, null);
    }
}
