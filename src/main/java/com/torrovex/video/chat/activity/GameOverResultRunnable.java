/*
 * Handles an eat-game game-over response on the game handler. When the broadcast activity is
 * alive, not on its end screen and has video info, it ends the call state, hides loading and marks
 * the result as received. On result code 1 with a payload, it closes the game and shows either the
 * exit tip or the end dialog, followed by a room event. It reads and writes the fragment's two
 * game-over flags and its end-dialog reference, which GameEndDismissListener clears on dismiss.
 */
package com.torrovex.video.chat.activity;

import com.app.game.LiveGame;
import com.app.game.eat.dialog.DefaultEatGameEndDialogFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.live.gift.LiveGameManager;
import app.eat.data.EatDataController;
import app.livegame.net.GameOverTask;

public class GameOverResultRunnable implements Runnable {
    public final GameOverResultCallback resultCallback;
    public final int resultCode;
    public final Object result;

    public GameOverResultRunnable(GameOverResultCallback gameOverResultCallback, int i, Object obj) {
        this.resultCallback = gameOverResultCallback;
        this.resultCode = i;
        this.result = obj;
    }

    @Override
    public void run() {
        // The host activity is cast to UpLiveActivity, so this runnable assumes that host; nothing
        // happens once the activity is gone.
        if (this.resultCallback.uplive.isActivityAlive()) {
            UpLiveActivity upLiveActivity = (UpLiveActivity) ChatFraUplive.getHostActivity(this.resultCallback.uplive);
            if (!upLiveActivity.isEndFragmentShowing() && this.resultCallback.uplive.mVideoInfo != null) {
                ChatFraUplive.setVcallActive(this.resultCallback.uplive, false);
                // Loading is hidden when flag 1 is already set or no video was recorded; while a
                // recording is still pending it stays up.
                if (ChatFraUplive.getGameOverFlags(this.resultCallback.uplive)[1] || !this.resultCallback.hasRecVideo) {
                    this.resultCallback.uplive.hideLoading();
                }
                String message = "ChatFraUplive :: requestGameOver() result: " + this.resultCode + " mAfterOnSave = " + this.resultCallback.uplive.afterSave + " mGameEndDialog = " + ChatFraUplive.getGameEndDialog(this.resultCallback.uplive) + " hasRecVideo = " + this.resultCallback.hasRecVideo;
                LogHelper.d("EatGame", "ChatFraUplive :: requestGameOver() result = " + this.resultCode + " mAfterOnSave = " + this.resultCallback.uplive.afterSave + " hasRecVideo = " + this.resultCallback.hasRecVideo);
                // Flag 0 records that the game-over result has arrived, whatever its code.
                ChatFraUplive.getGameOverFlags(this.resultCallback.uplive)[0] = true;
                // Everything below needs result code 1 and a non-null result; any other code stops
                // after the flag update.
                if (this.resultCode == 1 && this.result != null) {
                    // Sends status 2 with the event type, then deactivates the EAT game and
                    // dismisses the game dialog when it is showing.
                    this.resultCallback.uplive.sendEatGameStatusMsg(2, String.valueOf(this.resultCallback.eventType));
                    LiveGameManager liveGameManager = this.resultCallback.uplive.mGameStateManager;
                    if (liveGameManager != null) {
                        liveGameManager.deactivateGame(LiveGame.EAT);
                    }
                    if (!(ChatFraUplive.getGameDialog(this.resultCallback.uplive) == null || !ChatFraUplive.getGameDialog(this.resultCallback.uplive).isShowing())) {
                        ChatFraUplive.getGameDialog(this.resultCallback.uplive).dismiss();
                    }
                    // An existing end dialog or a set afterSave stops here, so no second dialog,
                    // exit tip or room event is produced.
                    if (this.resultCallback.uplive.afterSave || ChatFraUplive.getGameEndDialog(this.resultCallback.uplive) != null) {
                        return;
                    }
                    GameOverTask.GameOverResult gameOverResult = (GameOverTask.GameOverResult) this.result;
                    // With a recorded video the result goes to EatDataController, and the exit tip
                    // shows only when flag 1 is set, the data is ready and a vid info exists.
                    if (this.resultCallback.hasRecVideo) {
                        EatDataController.getInstance().setVideoTask(gameOverResult);
                        boolean isReady = EatDataController.getInstance().isReady();
                        VidInfo vidInfo = EatDataController.getInstance().getVidInfo();
                        new StringBuilder("ChatFraUplive :: requestGameOver: generateSuccess = ").append(isReady).append(" uploadVidInfo == null ? ").append(vidInfo == null).append(" generate finish = ").append(ChatFraUplive.getGameOverFlags(this.resultCallback.uplive)[1]);
                        LogHelper.d("EatGame", "ChatFraUplive :: requestGameOver: generateSuccess = " + isReady + " uploadVidInfo == null ? " + (vidInfo == null) + " generate finish = " + ChatFraUplive.getGameOverFlags(this.resultCallback.uplive)[1]);
                        if (ChatFraUplive.getGameOverFlags(this.resultCallback.uplive)[1] && isReady && vidInfo != null) {
                            ChatFraUplive.showExitTip(this.resultCallback.uplive);
                        }
                    } else {
                        // Without a recording, the entries are hidden and an end dialog with the
                        // rank number and percentage is shown; its dismiss listener clears the
                        // stored reference.
                        this.resultCallback.uplive.entryManager.setPanelVisible(false);

                        ChatFraUplive.setGameEndDialog(this.resultCallback.uplive, DefaultEatGameEndDialogFragment.newInstance(this.resultCallback.uplive.mVideoInfo, this.resultCallback.eventType, gameOverResult.rankPercentage, gameOverResult.rankNum));
                        ((DefaultEatGameEndDialogFragment) ChatFraUplive.getGameEndDialog(this.resultCallback.uplive)).setDismissListener(new GameEndDismissListener(this));
                        ChatFraUplive.getGameEndDialog(this.resultCallback.uplive).show(this.resultCallback.uplive.getChildFragmentManager(), "DefaultEatGameEndDialogFragment");
                    }
                    // The room event is sent on both branches, with the start time and the rank
                    // values from the result.
                    ChatFraUplive.showRoomEvent(this.resultCallback.uplive, 1, this.resultCallback.eventType, this.resultCallback.startTime, gameOverResult.rankNum, gameOverResult.rankPercentage);
                }
            }
        }
    }
}
