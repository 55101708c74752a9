/*
 * Callbacks a game reports to: share results, score updates with an animation flag, game end with
 * video info, countdown ticks, start, hits, and mute and pause changes.
 */
package app.eat.data;

import com.app.shortvideo.presenter.VidInfo;

import app.livegame.net.GameShareTask;

public interface GameListener {
    void onShareResult(GameShareTask.GameShareResult shareResult);

    void onScoreUpdate(int score, boolean triggerAnim);

    void onGameEnd(boolean gameOverSuccess, VidInfo vidInfo);

    void onCountdown(int t);

    void onStart();

    void onHit(int score, boolean decToZeroAnim);

    void onMuteChanged(boolean isMute);

    void onPauseChanged(boolean isPause);
}
